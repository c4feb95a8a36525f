package com.game.sdk.reconstract.listeners;

/**
 * Holds the listener of the pay screen that is open; the last one set wins.
 */
public class WeChatPayManager {

    /**
     * Nothing here clears it when a screen closes; it stays until replaced or set to null.
     */
    private static WeChatPayListener weChatPayListener;

    public static WeChatPayListener getWeChatPayListener() {
        return weChatPayListener;
    }

    public static void setWeChatPayListener(WeChatPayListener listener) {
        weChatPayListener = listener;
    }
}
