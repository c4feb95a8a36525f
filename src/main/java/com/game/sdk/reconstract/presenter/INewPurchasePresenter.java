/*
 * Actions the payment screen asks of its presenter: loading coupons, user and binding info, and
 * paying through each channel.
 */
package com.game.sdk.reconstract.presenter;

public interface INewPurchasePresenter {

    void doLoadCouponList();

    void doPayByPromotePoint();

    void doPayByCoin();

    void doPayByAlipay();

    void doPayByWechat();

    void doPayByIpaynowAlipay();

    void doPayByIpaynowWechat();

    void doLoadUserInfo();

    void doLoadBindPhoneInfo();
}
