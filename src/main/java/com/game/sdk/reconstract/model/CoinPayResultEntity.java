package com.game.sdk.reconstract.model;

/**
 * Answer to a platform-coin payment (order.pay).
 */
public class CoinPayResultEntity {
    // 订单id
    public String order_id;

    // 支付后的猫币余额
    public String coins;
}
