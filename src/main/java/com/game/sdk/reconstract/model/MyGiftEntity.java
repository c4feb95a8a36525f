package com.game.sdk.reconstract.model;

/**
 * A gift code the user has already claimed.
 */
public class MyGiftEntity {
    // 礼包名称
    public String gift_name;

    // 礼包码
    public String coupon_sn;

    // 到期时间，秒级时间戳文本
    public String gift_end_time;
}
