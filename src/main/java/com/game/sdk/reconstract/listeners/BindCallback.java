package com.game.sdk.reconstract.listeners;

/**
 * Results of binding and of bind queries; bindInt is 1 for the phone, 2 for the id card.
 */
public interface BindCallback {

    void bindSuccess(int bindInt);

    void bindFailed(int bindInt);

    /**
     * These three answer a bind query: bound, not bound, or the query failed.
     */
    void isBinded(int bindInt);

    void notBinded(int bindInt);

    void queryFailed(int bindInt);
}
