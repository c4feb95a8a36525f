package com.game.sdk.reconstract.model;

/**
 * Answer to an ipaynow order.create: the server's order ids and the signed ipaynow parameters.
 */
public class OrderResultEntity {
    // 订单id
    public String order_id;

    // 订单号
    public String order_sn;

    // 渠道下单信息
    public ChannelOrderInfo channel_order_info;

    /**
     * Wraps the signed ipaynow fields, under params, that PurchaseManager hands to the plugin.
     */
    public static class ChannelOrderInfo {
        // 现在支付参数
        public OrderParamsEntity params;
    }
}
