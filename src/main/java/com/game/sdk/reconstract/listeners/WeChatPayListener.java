package com.game.sdk.reconstract.listeners;

/**
 * The pay screen that is open registers this through WeChatPayManager.
 */
public interface WeChatPayListener {

    /**
     * The payment flow has ended and the pay screen may close.
     */
    void onClosed();
}
