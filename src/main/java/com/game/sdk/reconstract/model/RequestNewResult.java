package com.game.sdk.reconstract.model;

/**
 * Answer to the "anything new" request; a missing count leaves the badges as they are.
 */
public class RequestNewResult {
    // 新内容数量
    public RequestNewEntity count;
}
