package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Facts about the host app and its files.
 */
public class AppInfoUtils {

    /**
     * The host app's versionCode, or 0 when the package cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The host app's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic fields, which include versionCode and versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // null lets both getters above fall back to 0 or "".
            return null;
        }
    }

    /**
     * MD5 of the file's bytes as 32 lowercase hex digits, or "" when the file cannot be read.
     */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Read in 8 KB blocks, so a large file is hashed without being loaded whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 keeps the number positive. %032x pads leading zeros, so a digest whose
            // first byte is 0x0f still gives 32 digits, starting "0f".
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            // A missing file, a read error and a missing MD5 provider all give "".
            return "";
        } finally {
            // in is still null when opening the file failed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the server's hint (e.g. the code's first digits) in the code field and puts the
     * cursor there. An empty hint leaves the field's own hint.
     */
    public static void setETHindAndFocusable(EditText editText, String hint) {
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        // Both flags are set because requestFocus does nothing on a field that was made
        // non-focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }
}
