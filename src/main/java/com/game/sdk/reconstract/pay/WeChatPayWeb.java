package com.game.sdk.reconstract.pay;

import android.content.Intent;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.manager.PurchaseManager;
import com.game.sdk.reconstract.ui.NewWeChatPayH5Activity;

/**
 * WeChat H5 payment: the order's mweb_url is opened in the SDK's pay page, which reports the result
 * to the purchase callback.
 */
public class WeChatPayWeb {
    private static WeChatPayWeb instance;

    public static WeChatPayWeb getInstance() {
        if (instance == null) {
            instance = new WeChatPayWeb();
        }
        return instance;
    }

    private WeChatPayWeb() {
    }

    /**
     * Keeps the url in PurchaseManager, where the pay page reads it, and opens that page from the
     * game's activity.
     */
    public void doPay(String mwebUrl) {
        // The url is stored before the page starts, because the pay page reads it from
        // PurchaseManager.
        PurchaseManager.getInstance().setWeChatUrl(mwebUrl);
        // This is an explicit intent to the SDK's pay page; no extras carry the url.
        Intent intent = new Intent();
        intent.setClass(Platform.getInstance().getContext(), NewWeChatPayH5Activity.class);
        Platform.getInstance().getContext().startActivity(intent);
    }
}
