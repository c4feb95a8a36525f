package com.game.sdk.reconstract.presenter;

import android.content.Context;

import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.Purchase;

import java.util.List;

/**
 * The payment screen as the purchase presenter sees it.
 */
public interface IPurchaseView {

    Context getContext();

    void showLoading(String msg);

    void dismissLoading();

    Purchase getPurchase();

    void closeActivity();

    void showToast(String msg);

    /**
     * Returns yuan as a double, while setCoins takes an int.
     */
    double getCoins();

    void setCoins(int coins);

    void showNotEnoughCoinView();

    /**
     * matchCoupons are the coupons usable for this amount, targetEntity the best of them or null.
     */
    void onLoadCouponListResult(List<CouponItemEntity> matchCoupons, CouponItemEntity targetEntity);

    void onPaySuccess(String orderId, String balance);

    void onPayFailed();

    void onPayCancle();

    void onLoadUserInfoSuccess();

    /**
     * "0" stands for no coupon, as in CouponItemEntity.
     */
    String getCouponId();
}
