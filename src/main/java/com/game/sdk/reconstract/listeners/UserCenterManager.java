package com.game.sdk.reconstract.listeners;

/**
 * Holds the listener of the open user center, so it can be asked to close.
 */
public class UserCenterManager {

    private static UserCenterListener userCallback;

    public static UserCenterListener getUserCallback() {
        return userCallback;
    }

    public static void setUserCallback(UserCenterListener listener) {
        userCallback = listener;
    }
}
