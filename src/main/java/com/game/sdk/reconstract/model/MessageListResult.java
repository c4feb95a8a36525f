package com.game.sdk.reconstract.model;

/**
 * The old message list; its only reader (UserCenterMessageListView.setData) reads nothing from it.
 */
public class MessageListResult {
}
