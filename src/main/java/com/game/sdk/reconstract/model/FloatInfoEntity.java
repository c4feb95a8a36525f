/*
 * Plain data holder for two integer settings: a toolbar style and a payment method.
 */
package com.game.sdk.reconstract.model;

public class FloatInfoEntity {
    // 工具栏样式
    public int toolbar_type;

    // 支付方式
    public int pay_type;
}
