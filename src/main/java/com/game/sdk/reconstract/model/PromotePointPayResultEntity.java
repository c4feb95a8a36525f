package com.game.sdk.reconstract.model;

/**
 * Answer to a promote-point payment (order.pay_by_promote_coins).
 */
public class PromotePointPayResultEntity {
    // 订单id
    public String order_id;

    // 支付后的推广积分余额
    public String promote_coins;
}
