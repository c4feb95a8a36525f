package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.model.Purchase;

public interface PurchaseCallback {

    /**
     * orderId is the SDK's own order number.
     */
    void onSuccess(String orderId, Purchase purchase);

    /**
     * Failure and cancellation carry only a message, not the purchase.
     */
    void onFail(String msg);

    void onCancel(String msg);
}
