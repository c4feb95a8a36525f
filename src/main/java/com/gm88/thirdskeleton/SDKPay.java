package com.gm88.thirdskeleton;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.model.Purchase;
import com.gm88.gmcore.SDKPayInfoBean;
import com.gm88.gmcore.core.ISDKPay;
import com.gm88.gmutils.SDKLog;

/**
 * Pay module of the wrapper, loaded by SDKUtil through getInstance: turns the game's pay info into
 * a Purchase for Platform.purchase. The result reaches the game as 400/401/402 through SDKInit's
 * PurchaseCallback.
 */
public class SDKPay implements ISDKPay {

    private static final String TAG = SDKPay.class.toString();

    private static SDKPay mInstance;

    private SDKPay() {
    }

    /**
     * Lazy; the first call creates the instance that every later pay uses.
     */
    public static SDKPay getInstance() {
        if (mInstance == null) {
            mInstance = new SDKPay();
        }
        return mInstance;
    }

    /**
     * productPrice is the amount in yuan, e.g. "6" or "6.00"; a price that is not a number calls
     * back 401. gameReceipts travels as the developer info and comes back with the pay notice.
     */
    @Override
    public void pay(SDKPayInfoBean payInfo) {
        double coins;
        try {
            // A null or non-numeric price, such as "6元", throws and ends in 401. "6.00" gives 6.0
            // and "6" gives 6.0.
            coins = Double.parseDouble(payInfo.getProductPrice());
        } catch (Exception e) {
            SDKLog.e(TAG, "pay price error:" + payInfo.getProductPrice(), e);
            SDKCentral.makeCallBack(401, "pay failed:price error");
            return;
        }
        // After a price error no purchase is built or started, so the game sees only the 401.
        Purchase purchase = new Purchase();
        purchase.setProductName(payInfo.getProductName());
        purchase.setCoins(coins);
        // The game's zone id is sent as the platform's server id.
        purchase.setServerid(payInfo.getZoneId());
        purchase.setRoleid(payInfo.getRoleId());
        purchase.setDeveloperInfo(payInfo.getGameReceipts());
        // Returns at once. The outcome arrives later through SDKInit's PurchaseCallback.
        Platform.getInstance().purchase(purchase);
    }
}
