/*
 * Outcome of a logout, with no details either way.
 */
package com.game.sdk.reconstract.listeners;

public interface LogoutCallback {

    void onLogoutSuccess();

    void onLogoutFail();
}
