package com.game.sdk.reconstract.presenter;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.CouponManager;
import com.game.sdk.reconstract.model.CouponListResultEntity;
import com.game.sdk.reconstract.uiinterface.ICouponListView;
import com.game.sdk.reconstract.utils.GlobalUtil;

/**
 * Loads the user's coupons for the coupon list screen.
 */
public class CouponPresenter {
    private ICouponListView couponListView;

    public CouponPresenter(ICouponListView couponListView) {
        this.couponListView = couponListView;
    }

    /**
     * The server's list goes to the view; a failure only shows the server's message.
     */
    public void doLoadCouponList() {
        // Only success reaches the view; a failure shows the server's message as a toast and
        // nothing more.
        CouponManager.getCouponList(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The whole result goes to the view, including wait_to_get_coupon as well as the
                // list.
                couponListView.onLoadCouponListResult((CouponListResultEntity) data);
            }

            @Override
            public void onFail(String msg) {
                // onError is not overridden, so network errors get only the base callback's
                // handling.
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }
}
