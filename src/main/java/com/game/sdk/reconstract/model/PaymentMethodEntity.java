package com.game.sdk.reconstract.model;

/**
 * Which way each channel is paid, as PurchaseManager's AliPayMethod and WechatPayMenthod take it:
 * "0" through ipaynow, "1" through the official SDK or H5 page.
 */
public class PaymentMethodEntity {
    // 支付宝支付方式
    public String alipay_method;

    // 微信支付方式
    public String wechat_method;
}
