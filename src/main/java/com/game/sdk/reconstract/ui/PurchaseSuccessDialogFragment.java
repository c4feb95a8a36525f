/*
 * Builds the payment-success text from the arguments and shows it in a one-button dialog that
 * can't be cancelled, made by createMessageView. Pressing "确定" dismisses the dialog, then calls
 * onSuccessConfirm on the listener if setListener was called first.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;
import com.game.sdk.reconstract.model.Purchase;

/**
 * Tells the user the purchase went through. Arguments: "data_for_purchase_entity" (the Purchase),
 * "data_for_purchase_success_type" (1 paid by Alipay or WeChat, 2 by coins, 3 by promote points)
 * and "data_for_purchase_success_balance" (the coins or points left, for types 2 and 3).
 */
public class PurchaseSuccessDialogFragment extends BaseDialogFragment {

    private PurchaseSuccessDialogListener listener;

    public void setListener(PurchaseSuccessDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Purchase purchase = (Purchase) getArguments().getSerializable("data_for_purchase_entity");
        int type = getArguments().getInt("data_for_purchase_success_type");
        String balance = getArguments().getString("data_for_purchase_success_balance");
        // Falls back to "商品" when there is no Purchase or its product name is empty. For example,
        // a null purchase gives "您已成功购买商品".
        String message = "您已成功购买" + (purchase == null || TextUtils.isEmpty(purchase.getProductName())
                ? "商品" : purchase.getProductName());
        // Only types 2 and 3 add a balance line. Type 1, any other value, or a missing key (read
        // as 0) shows the product line alone.
        if (type == 2) {
            message += "\n剩余猫币：" + balance;
        } else if (type == 3) {
            message += "\n剩余点券：" + balance;
        }
        // The cancel text is null, so only the confirm button is shown.
        return createMessageView(inflater, "支付成功", message, null, "确定",
                new DialogGeneralButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onSuccessConfirm();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Implemented by the caller to go on after the user confirms. BindPhoneResultDialogFragment
     * takes the same type.
     */
    public interface PurchaseSuccessDialogListener {
        void onSuccessConfirm();
    }
}
