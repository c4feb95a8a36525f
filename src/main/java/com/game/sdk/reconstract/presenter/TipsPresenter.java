package com.game.sdk.reconstract.presenter;

import android.content.Context;

import com.game.sdk.reconstract.ui.dialog.RealNameTipsDialog;

/**
 * Keeps the real-name tips dialog on screen, so it can be closed once the user has passed the
 * real-name check.
 */
public class TipsPresenter {
    /**
     * The one tips dialog being tracked. It is static, so it outlives any single screen until
     * hideRealNameTipsDialog clears it.
     */
    private static RealNameTipsDialog realNameTipsDialog;

    /**
     * Shows the tips (arguments as for RealNameTipsDialog), closing any earlier tips first.
     */
    public static void showRealNameTipsDialog(Context context, int remainTime, int toastType, String canPayNum) {
        // Closing first means a second call replaces the open tips instead of leaving a dialog on
        // screen that the field no longer tracks.
        hideRealNameTipsDialog();
        realNameTipsDialog = new RealNameTipsDialog(context, remainTime, toastType, canPayNum);
        realNameTipsDialog.show();
    }

    /**
     * Closes the tips shown through showRealNameTipsDialog, if any are still open.
     */
    public static void hideRealNameTipsDialog() {
        if (realNameTipsDialog != null && realNameTipsDialog.isShowing()) {
            realNameTipsDialog.dismiss();
        }
        // Cleared even when the dialog was already dismissed some other way, so a closed dialog is
        // never kept here.
        realNameTipsDialog = null;
    }
}
