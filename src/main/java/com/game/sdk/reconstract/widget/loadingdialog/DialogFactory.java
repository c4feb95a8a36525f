/*
 * Shows and hides a modal loading dialog. showLoadingDialog builds an AlertDialog with a custom
 * layout, a message, a logo and an animation on the loading image. dismissLoading stops that
 * animation and drops the dialog, so the next show builds a fresh one. Layouts, ids and animations
 * are resolved by name through Config.
 */
package com.game.sdk.reconstract.widget.loadingdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;

/**
 * Creates at most one showing loading dialog per instance; a new one is built after dismissal.
 */
public class DialogFactory {




    /**
     * Non-null from showLoadingDialog until dismissLoading finds it showing; while set, further
     * show calls are ignored.
     */
    private AlertDialog loadingDialog = null;
    /**
     * Kept so dismissLoading can clear its animation before dismissing.
     */
    private ImageView loadingimg = null;
    private ImageView mLogo = null;
    Context mContext;



    public DialogFactory(Context context) {
        mContext = context;
    }


    public void showLoadingDialog(String msg) {
        // Only a call with no dialog builds and shows one; later calls do nothing until
        // dismissLoading, even with a new message.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(mContext).create();
            loadingDialog.setCanceledOnTouchOutside(false);
            // Neither the back key nor an outside touch closes it, so only dismissLoading does.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // Set after show because AlertDialog installs its own content when first shown, which
            // would replace a view set earlier.
            loadingDialog.getWindow().setContentView(getLayoutByName("layout_my_progress_guaimao"));
            TextView title = (TextView) loadingDialog.getWindow().findViewById(getIdByName("tv_my_progress_title_guaimao"));
            loadingimg = (ImageView) loadingDialog.getWindow().findViewById(getIdByName("iv_my_progress_loading_guaimao"));
            mLogo = (ImageView) loadingDialog.getWindow().findViewById(getIdByName("gm_logo"));
            if (PluginDataUtils.getInstance().isWsy()) {    //若是玩上游，logo为灰色
                mLogo.setImageResource(Config.getDrawableByName("ic_logo_grey"));
            }
            title.setText(msg);
            // 加载动画
            Animation operatingAnim = AnimationUtils.loadAnimation(mContext, getAnimByName("loading_tip_guaimao"));
            LinearInterpolator interpolator = new LinearInterpolator();
            operatingAnim.setInterpolator(interpolator);
            if (operatingAnim != null) {
                loadingimg.startAnimation(operatingAnim);
            }
        }

    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            // A dialog that is no longer showing is left in place, so loadingDialog stays non-null
            // and later showLoadingDialog calls do nothing.
            if (loadingDialog.isShowing()) {
                loadingimg.clearAnimation();
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

    }

    public int getLayoutByName(String name) {
        return Config.getLayoutByName(name);
    }

    public int getIdByName(String name) {
        return Config.getIdByName(name);
    }

    public int getAnimByName(String name) {
        return Config.getAnimByName(name);
    }

}
