package com.game.sdk.reconstract.listeners;

/**
 * Answer of one server request. Every method does nothing by default, so callers override only
 * the outcomes they care about.
 */
public class HttpRequestCallback {

    /**
     * status true: the answer's data parsed into the requested type.
     */
    public void onSuccess(Object data) {
    }

    /**
     * status true: the answer's data as JSON text.
     */
    public void onStringSuccess(String data) {
    }

    /**
     * status false: the server's errortext.
     */
    public void onFail(String errortext) {
    }

    /**
     * The request could not be made or its answer could not be read.
     */
    public void onError(String message) {
    }
}
