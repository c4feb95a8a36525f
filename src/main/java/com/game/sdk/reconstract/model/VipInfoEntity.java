package com.game.sdk.reconstract.model;

/**
 * The user's VIP state. Level, growth and gift counts are integer text; the growth thresholds of
 * the current and next level are numbers.
 */
public class VipInfoEntity {
    // VIP等级
    private String vip_level;

    // 当前成长值
    private String growth;

    // 当前等级起始成长值
    private int vip_growth;

    // 下一等级所需成长值
    private int next_vip_growth;

    // VIP权益说明页地址
    private String vip_rights;

    // 待领取周礼包数
    private String wait_to_get_week_vip_gift;

    // 待领取升级礼包数
    private String wait_to_get_upgrade_vip_gift;

    // 进行中的VIP活动数
    private String vip_activity_count;

    public String getVip_level() {
        return vip_level;
    }

    /**
     * growth is integer text while the thresholds are ints, so parse growth before any arithmetic
     * with them.
     */
    public String getGrowth() {
        return growth;
    }

    /**
     * This is the start of the current level's range. For example, with 100 here, 300 next and
     * growth "250", 150 of 200 points are reached.
     */
    public int getVip_growth() {
        return vip_growth;
    }

    public int getNext_vip_growth() {
        return next_vip_growth;
    }

    public String getVip_rights() {
        return vip_rights;
    }

    public String getWait_to_get_week_vip_gift() {
        return wait_to_get_week_vip_gift;
    }

    public String getWait_to_get_upgrade_vip_gift() {
        return wait_to_get_upgrade_vip_gift;
    }

    public String getVip_activity_count() {
        return vip_activity_count;
    }
}
