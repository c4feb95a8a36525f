package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.utils.DateTimeUtils;

import java.io.Serializable;

/**
 * A coupon; amounts are whole yuan. The pay screens hand coupons around in Bundles and broadcasts,
 * and selected carries the pick between them. pay_coupon_id "0" stands for "no coupon".
 */
public class CouponItemEntity implements Serializable {
    /**
     * A fixed id keeps coupons readable in Bundles and broadcasts while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    // 优惠券id
    public String pay_coupon_id;

    // 优惠券名称
    public String pay_coupon_name;

    // 适用游戏名称
    public String game_name;

    // 优惠金额
    public int deduct_amount;

    // 使用门槛金额
    public int need_amount;

    // 生效时间，秒级时间戳文本
    public String start_time;

    // 到期日期，原样显示
    public String end_time;

    // 当前是否可用
    public boolean usable;

    // 是否被选中
    public boolean selected;

    /**
     * 生效时间的显示文本
     */
    public String getStartDateString() {
        // start_time holds seconds as text, and changeToTime turns that into the display form.
        return DateTimeUtils.changeToTime(start_time);
    }
}
