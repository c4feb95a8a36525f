package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.CouponListResultEntity;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

/**
 * The user's coupons.
 */
public class CouponManager {

    /**
     * The coupon list; the count of coupons waiting to be claimed is kept for the account badge.
     */
    public static void getCouponList(HttpRequestCallback callback) {
        HttpProxy.post(UserCenterManager.params("coupon.list"), CouponListResultEntity.class, new UserCenterManager.Relay(callback) {
            @Override
            public void onSuccess(Object data) {
                // Stored before the caller hears of success, so the badge count is current by
                // then; the cast relies on the class passed to post.
                SharedPreferencesUtil.saveString("gm_has_wait_to_get_coupon", ((CouponListResultEntity) data).wait_to_get_coupon);
                super.onSuccess(data);
            }
        });
    }
}
