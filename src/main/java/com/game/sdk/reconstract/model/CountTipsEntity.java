package com.game.sdk.reconstract.model;

/**
 * The user center's tip counts.
 */
public class CountTipsEntity {
    // 是否有新消息
    public boolean has_new_msg;

    // VIP等级
    public int vip_level;
}
