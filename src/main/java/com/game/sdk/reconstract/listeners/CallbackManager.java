/*
 * One static slot per callback type, shared by the whole process. Each setter overwrites its slot,
 * so only the callback registered last is kept, and passing null empties it again. The slots are
 * independent of each other and can be set in any order.
 */
package com.game.sdk.reconstract.listeners;

/**
 * Holds the callbacks the game registers through Platform; each getter returns null until the
 * game has set that callback.
 */
public class CallbackManager {

    private static LoginCallback loginCallback;
    private static LogoutCallback logoutCallback;
    private static PurchaseCallback purchaseCallback;
    private static InitCallback initCallback;
    private static BindCallback bindCallback;
    /**
     * Receives the age band found by a real-name check, or its failure.
     */
    private static RegistRealNameCallback registRealNameCallback;

    /**
     * Reads the slot at the moment of the call, so a callback replaced later is the one returned
     * from then on.
     */
    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public static LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public static void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    public static PurchaseCallback getPurchaseCallback() {
        return purchaseCallback;
    }

    public static void setPurchaseCallback(PurchaseCallback callback) {
        purchaseCallback = callback;
    }

    public static InitCallback getInitCallback() {
        return initCallback;
    }

    public static void setInitCallback(InitCallback callback) {
        initCallback = callback;
    }

    public static BindCallback getBindCallback() {
        return bindCallback;
    }

    public static void setBindCallback(BindCallback callback) {
        bindCallback = callback;
    }

    public static RegistRealNameCallback getRegistRealNameCallback() {
        return registRealNameCallback;
    }

    public static void setRegistRealNameCallback(RegistRealNameCallback callback) {
        registRealNameCallback = callback;
    }
}
