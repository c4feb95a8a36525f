package com.game.sdk.reconstract.model;

import java.util.List;

/**
 * The gift list.
 */
public class GiftListResult {
    // 礼包列表
    public List<GiftItemEntity> list;
}
