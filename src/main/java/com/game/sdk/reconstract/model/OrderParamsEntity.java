package com.game.sdk.reconstract.model;

/**
 * The signed ipaynow order fields from the server, in ipaynow's own key names; PurchaseManager
 * joins them into the message handed to the ipaynow plugin.
 */
public class OrderParamsEntity {
    /**
     * Field names must match ipaynow's keys exactly, because they are joined into the plugin's
     * message as they stand.
     */
    public String appId;
    public String mhtOrderNo;
    public String mhtOrderName;
    public String mhtOrderType;
    public String mhtCurrencyType;
    // 订单金额（分）
    public int mhtOrderAmt;
    public String mhtOrderDetail;
    public String funcode;
    public String deviceType;
    public String version;
    public String mhtOrderStartTime;
    public String notifyUrl;
    public String mhtCharset;
    public String payChannelType;
    public String mhtSignature;
    public String mhtSignType;
}
