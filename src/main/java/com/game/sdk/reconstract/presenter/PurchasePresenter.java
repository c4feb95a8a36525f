package com.game.sdk.reconstract.presenter;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.PurchaseManager;
import com.game.sdk.reconstract.model.PaymentMethodEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.ui.PurchaseActivity;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.ipaynow.plugin.api.IpaynowPlugin;

/**
 * Starts a purchase and holds the ipaynow plugin that PurchaseManager pays through.
 */
public class PurchasePresenter {

    /**
     * Set by initNowPay when the purchase screen opens.
     */
    public static IpaynowPlugin mIpaynowPlugin;

    /**
     * Opens the purchase screen for this purchase; PurchaseActivity reads it from ConfigManager.
     * Without a logged-in user nothing opens and the purchase callback gets onFail.
     */
    public static void doPay(Activity activity, Purchase purchase) {
        // The login check runs before storing the purchase, so a logged-out call leaves
        // ConfigManager's previous purchase in place.
        if (!UserModel.getInstance().isLogin()) {
            GlobalUtil.shortToast("请先登录");
            // The game hears the failure through the purchase callback, not only through the
            // toast.
            CallbackManager.getPurchaseCallback().onFail("请先登录");
            return;
        }
        // The purchase must be stored before the activity starts, because PurchaseActivity reads
        // it from ConfigManager when it opens.
        ConfigManager.getInstance().setmPurchase(purchase);
        Intent intent = new Intent(activity, PurchaseActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Initialises the ipaynow plugin on the purchase activity and loads from the server how each
     * channel is paid (PurchaseManager's AliPayMethod and WechatPayMenthod).
     */
    public static void initNowPay(Activity activity) {
        // The plugin is bound to this activity; each call replaces the static plugin.
        mIpaynowPlugin = IpaynowPlugin.getInstance().init(activity);
        // Only success is handled, so on failure PurchaseManager keeps whatever methods it held
        // before.
        PurchaseManager.getPayMethod(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // "0" pays through ipaynow; "1" pays through the official SDK or the H5 page.
                PaymentMethodEntity method = (PaymentMethodEntity) data;
                PurchaseManager.getInstance().setAliPayMethod(method.alipay_method);
                PurchaseManager.getInstance().setWechatPayMenthod(method.wechat_method);
            }
        });
    }
}
