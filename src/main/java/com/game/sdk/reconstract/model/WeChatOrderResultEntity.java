package com.game.sdk.reconstract.model;

/**
 * Answer to a WeChat H5 order.create: the server's order ids and the page that takes the payment.
 */
public class WeChatOrderResultEntity {
    // 订单id
    public String order_id;

    // 订单号
    public String order_sn;

    // 微信下单信息
    public WeChatBean channel_order_info;

    public static class WeChatBean {
        // 微信H5支付页地址
        private String mweb_url;

        /**
         * WeChatPayWeb.doPay opens this address in the SDK's own pay page.
         */
        public String getMweb_url() {
            return mweb_url;
        }
    }
}
