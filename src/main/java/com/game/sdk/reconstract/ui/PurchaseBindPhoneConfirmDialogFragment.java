/*
 * Builds a two-button message dialog with createMessageView, which can't be cancelled and
 * dismisses itself before it passes a press on. "跳过" goes to the listener's onCancel and "继续绑定" to
 * its onConfirm. With no listener set, either button only closes the dialog.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;

/**
 * Asked when the bind-phone step before a payment is closed: cancel skips the binding, confirm
 * stays on it.
 */
public class PurchaseBindPhoneConfirmDialogFragment extends BaseDialogFragment {

    /**
     * Uses the PurchaseConfirmDialogFragment listener type. It should be set before the dialog is
     * shown, or the presses are dropped.
     */
    private PurchaseConfirmDialogFragment.PurchaseDialogListener listener;

    public void setListener(PurchaseConfirmDialogFragment.PurchaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createMessageView takes the cancel text before the confirm text, so "跳过" is the cancel
        // button and "继续绑定" the confirm button.
        return createMessageView(inflater, "提示", "绑定手机号可保障账号和充值安全，确定跳过绑定吗？",
                "跳过", "继续绑定",
                new DialogGeneralButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
    }
}
