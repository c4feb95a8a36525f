/*
 * Shows one gift code in a fixed-width dialog with a transparent background and a two-style note
 * under it, and copies the code to the clipboard when the user long-presses it. onCreate reads the
 * code from the fragment arguments and gets the clipboard service. onCreateView inflates the
 * layout by resource name and fills the text views, and onViewCreated wires the close area and the
 * long-press copy. The arguments must carry the code under the key read in onCreate before the
 * fragment is created.
 */
package com.game.sdk.reconstract.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;

public class GiftCodeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Fetched once in onCreate from the hosting activity; copy() depends on it, and copy is
     * reachable only through the long-press listener installed after onCreate has run.
     */
    private ClipboardManager myClipboard;
    private ClipData myClip;

    private String giftCode = "";

    private RelativeLayout close_RL;
    private TextView giftCode_TV, hint_TV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment has to be created with an
        // arguments bundle; if the key is absent, getString returns null and the code view shows
        // empty text.
        giftCode = getArguments().getString("data_for_gift_code_detail_id");

        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
        // Window.setLayout takes pixel values, so the width is 270 physical pixels at every screen
        // density, while the height follows the content.
        getDialog().getWindow().setLayout(270, LinearLayout.LayoutParams.WRAP_CONTENT);

        View v = inflater.inflate(getLayoutByName("dialog_gift_code_detail"), null, false);

        giftCode_TV = (TextView) v.findViewById(getIdByName("tv_user_center_gift_detail_gift_code"));
        close_RL = (RelativeLayout) v.findViewById(getIdByName("rl_user_center_gift_detail_close"));
        hint_TV = (TextView) v.findViewById(getIdByName("tv_user_center_gift_detail_tips"));

        String front = "注：";
        String end = "每个ID只能领取一个礼包码每个礼包码请在3个小时内激活";
        SpannableString spannableString = new SpannableString(front + end);
        // The first span ends at index 2, matching the two characters of front, so front gets the
        // important style; the second span runs from 2 to the full joined length, so end gets the
        // normal style.
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), getStyleByName("text_important_guaimao")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), getStyleByName("text_normal_guaimao")), 2, front.length() + end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // BufferType.SPANNABLE keeps the spans attached to the stored text, so both styles are
        // rendered.
        hint_TV.setText(spannableString, TextView.BufferType.SPANNABLE);

        giftCode_TV.setText(giftCode);


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        close_RL.setOnClickListener(this);

        giftCode_TV.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                copy();
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }

    /**
     * Resource identifiers are resolved from their string names at run time through Config rather
     * than from compile-time R constants; getIdByName below works the same way for view ids.
     */
    public int getLayoutByName(String name) {
        return Config.getLayoutByName(name);
    }

    public int getIdByName(String name) {
        return Config.getIdByName(name);
    }


    @Override
    public void onClick(View v) {
        // Only the close area is registered with this listener, so the id check selects it and any
        // other click is ignored.
        if (v.getId() == close_RL.getId()) {
            this.dismiss();

        }

    }

    private void notifyListToRefresh(){
        Intent intent = new Intent();
        intent.setAction("bc_for_gift_list_to_refresh");
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    public void copy(){
        // Copies what the view currently shows rather than giftCode, so anything later
        // written into the view is what gets copied.
        String shownCode = giftCode_TV.getText().toString();
        myClip = ClipData.newPlainText("text", shownCode);
        myClipboard.setPrimaryClip(myClip);

        GlobalUtil.shortToast("已复制到剪贴板中~");
    }
}
