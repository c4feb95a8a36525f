package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;

/**
 * Tells the user the coin balance is too low for the purchase; confirm goes to the top-up.
 */
public class QuickLoginTipsDialogFragment extends BaseDialogFragment {

    /**
     * Set this before the dialog is shown. onCreateView passes the listener held at that moment,
     * so a later setListener does not reach the buttons.
     */
    private DialogGeneralButtonClickListener listener;

    public void setListener(DialogGeneralButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createMessageView(inflater, "余额不足", "猫币余额不足，是否前往充值？", "取消", "去充值", listener);
    }
}
