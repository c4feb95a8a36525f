package com.game.sdk.reconstract.model;

import java.util.List;

/**
 * The user's claimed gift codes.
 */
public class MyGiftResult {
    // 已领取的礼包列表
    public List<MyGiftEntity> result;
}
