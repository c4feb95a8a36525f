package com.game.sdk.reconstract.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares through the system share sheet, so whatever apps the device has can take it.
 */
public class SharePlatform {

    /**
     * Sends the bean as plain text: the message, then the link, the image and the video address,
     * each on its own line when present; the title becomes the subject.
     */
    public static void share(Activity activity, ShareBean bean) {
        // Example: msg "Hi", url "u", no image, video "v" gives "Hi\nu\nv".
        StringBuilder text = new StringBuilder();
        appendLine(text, bean.getMsg());
        appendLine(text, bean.getUrl());
        appendLine(text, bean.getImgpath());
        appendLine(text, bean.getVideoPath());

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The image and video are sent only as their addresses in the text; no file is attached.
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(bean.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser lets the user pick any app that accepts text; an empty title uses the fixed
        // caption instead.
        activity.startActivity(Intent.createChooser(intent, TextUtils.isEmpty(bean.getTitle()) ? "分享" : bean.getTitle()));
    }

    private static void appendLine(StringBuilder text, String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        // Keeps a newline off the front of the first present field.
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(line);
    }
}
