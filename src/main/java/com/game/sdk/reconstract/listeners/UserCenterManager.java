package com.game.sdk.reconstract.listeners;

/**
 * Holds the listener of the open user center.
 */
public class UserCenterManager {

    /**
     * Setting a new listener replaces the previous one; null clears it.
     */
    private static UserCenterListener userCallback;

    public static void setUserCallback(UserCenterListener listener) {
        userCallback = listener;
    }
}
