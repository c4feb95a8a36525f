/*
 * Asks the user whether to download the companion app in a small dialog with a transparent
 * background and cancel and confirm areas. Confirm starts the download through GlobalUtil, and
 * either choice then closes the dialog.
 */
package com.game.sdk.reconstract.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;
import com.game.sdk.reconstract.utils.GlobalUtil;

public class GuideDownloadAppDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private RelativeLayout cancel_RL, confirm_RL;

    private DialogGeneralButtonClickListener listener;

    public void setListener(DialogGeneralButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
        // The width is 270 pixels, since Window.setLayout takes pixel values, and the height wraps
        // the content; the back key can cancel the dialog, but touches outside it do not.
        getDialog().getWindow().setLayout(270, LinearLayout.LayoutParams.WRAP_CONTENT);

        View v = inflater.inflate(Config.getLayoutByName("dialog_get_vip_gift_guide_download_app_guaimao"), null, false);

        cancel_RL = (RelativeLayout) v.findViewById(Config.getIdByName("rl_guide_download_app_cancel_guaimao"));
        confirm_RL = (RelativeLayout) v.findViewById(Config.getIdByName("rl_guide_download_app_confirm_guaimao"));

        cancel_RL.setOnClickListener(this);
        confirm_RL.setOnClickListener(this);

        return v;
    }


    @Override
    public void onClick(View v) {

        // Cancel has no action of its own and relies on the dismiss at the end of the method.
        if (v.getId() == cancel_RL.getId()) {

        }
        if (v.getId() == confirm_RL.getId()) {
            GlobalUtil.goToDownLoadGMApk();
            //下载App
        }

        // Runs for every click that reaches this listener, so both the confirm and cancel areas
        // close the dialog after their branch.
        dismiss();
    }
}
