/*
 * Notified when the user center closes; the call carries no data.
 */
package com.game.sdk.reconstract.listeners;

public interface UserCenterListener {

    void onClosed();
}
