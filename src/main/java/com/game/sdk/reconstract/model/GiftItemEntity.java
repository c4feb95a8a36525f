package com.game.sdk.reconstract.model;

/**
 * A gift pack in the gift list; the counts are integer text.
 */
public class GiftItemEntity {
    // 礼包id
    public String gift_id;

    // 礼包名称
    public String gift_name;

    // 礼包总数
    public String gift_count;

    // 已发放数量
    public String gift_sended_count;

    // 当前用户是否已领取
    public boolean geted;
}
