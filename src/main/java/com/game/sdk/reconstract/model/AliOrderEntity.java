package com.game.sdk.reconstract.model;

/**
 * Answer to an Alipay (or sandbox) order.create: the signed order string handed to Alipay and the
 * server's order ids.
 */
public class AliOrderEntity {
    // 支付宝订单信息
    public String channel_order_info;

    // 订单id
    public String order_id;

    // 订单号
    public String order_sn;
}
