package com.game.sdk.reconstract.model;

/**
 * Counts of new activities, gifts and news; any count above 0 lights its badge.
 */
public class RequestNewEntity {
    // 新活动数
    public int activity;

    // 新礼包数
    public int gifts;

    // 新消息数
    public int news;
}
