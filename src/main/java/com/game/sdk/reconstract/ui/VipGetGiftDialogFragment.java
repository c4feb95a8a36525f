package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;

/**
 * Tells the user the VIP level is too low for the gift; confirm opens the VIP rights.
 */
public class VipGetGiftDialogFragment extends BaseDialogFragment {

    /**
     * Set this before the dialog is shown. It is handed to the buttons once, in onCreateView.
     */
    private DialogGeneralButtonClickListener listener;

    public void setListener(DialogGeneralButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createMessageView(inflater, "提示", "您的VIP等级不足，暂时无法领取该礼包", "取消", "查看VIP特权", listener);
    }
}
