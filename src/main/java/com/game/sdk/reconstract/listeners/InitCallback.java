/*
 * Outcome of SDK initialisation, either success or failure.
 */
package com.game.sdk.reconstract.listeners;

public interface InitCallback {

    void initSuccess();

    void initFail();
}
