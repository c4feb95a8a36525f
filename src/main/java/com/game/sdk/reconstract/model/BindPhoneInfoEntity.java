package com.game.sdk.reconstract.model;

/**
 * The server's phone-binding setting read before payment.
 */
public class BindPhoneInfoEntity {
    // 是否开启绑定
    public boolean isOpenBind;

    // 绑定类型：1 支付前须绑定，2 绑定后结束支付流程
    public int bindType;
}
