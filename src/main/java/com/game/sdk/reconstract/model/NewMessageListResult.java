package com.game.sdk.reconstract.model;

import java.io.Serializable;
import java.util.List;

/**
 * The news list; it also travels in a broadcast Intent, so it is Serializable.
 */
public class NewMessageListResult implements Serializable {
    /**
     * The list and every item in it must be Serializable for the broadcast Intent to carry them.
     */
    private static final long serialVersionUID = 1L;

    // 消息列表
    public List<NewMessageItemEntity> result;
}
