/*
 * Shows a one-button success message after a phone is bound, built with createMessageView, so the
 * dialog can't be cancelled and closes itself before the button press is passed on. The type
 * argument picks the button text, and the press reaches the PurchaseSuccessDialogListener from
 * setListener, if one is set.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;

/**
 * Tells the user the phone is bound. "data_for_bind_phone_dialog_type" 1 is the binding asked
 * for before a payment, whose button goes on to pay; 0 any other binding.
 */
public class BindPhoneResultDialogFragment extends BaseDialogFragment {

    private PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener listener;

    public void setListener(PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An absent key reads as 0, which gives the plain "确定" button; only 1 gives "继续支付".
        boolean isPurchase = getArguments().getInt("data_for_bind_phone_dialog_type") == 1;
        return createMessageView(inflater, "绑定成功", "手机号绑定成功，可用于登录和找回账号", null,
                isPurchase ? "继续支付" : "确定",
                new DialogGeneralButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onSuccessConfirm();
                        }
                    }

                    // The cancel text is null, so the cancel button is hidden and this is not
                    // called from a click.
                    @Override
                    public void onCancel() {
                    }
                });
    }
}
