package com.game.sdk.reconstract.model;

import java.io.Serializable;

/**
 * A message shown on the plain message detail page, handed over through a Bundle.
 */
public class MessageItemEntity implements Serializable {
    /**
     * A fixed id keeps messages passed in a Bundle readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    // 消息id，用于上报已读
    public String msg_id;

    // 标题
    public String title;

    // 正文
    public String content;
}
