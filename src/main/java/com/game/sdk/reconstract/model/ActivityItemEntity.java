package com.game.sdk.reconstract.model;

import java.io.Serializable;

/**
 * An activity from the server's activity list; handed to the detail page through a Bundle.
 */
public class ActivityItemEntity implements Serializable {
    /**
     * A fixed id keeps entities passed in a Bundle readable while their fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    // 活动id，已读状态按它保存
    public int id;

    // 活动标题
    public String title;

    // 是否为新活动
    public boolean is_new;

    // 开始时间，原样显示
    public String start_time;

    // 详情页地址，为空时打开门户首页
    public String more_url;
}
