package com.game.sdk.reconstract.model;

/**
 * A VIP gift; gift_type "upgrade" is a level-up gift, any other type a weekly one.
 */
public class VipGiftItemEntity {
    // 礼包标题
    public String gift_title;

    // 礼包类型
    public String gift_type;

    // 领取状态，"1" 为已领取
    public String get_status;

    // 截止日期
    public String end_date;

    // 是否平台赠送
    public boolean is_platform_send;

    // 升级礼包对应的VIP等级
    public String vip_level;
}
