package com.game.sdk.reconstract.model;

import java.util.List;

/**
 * The user's coupons and how many more wait to be claimed.
 */
public class CouponListResultEntity {
    // 优惠券列表
    public List<CouponItemEntity> list;

    // 待领取数量，整数文本
    public String wait_to_get_coupon;
}
