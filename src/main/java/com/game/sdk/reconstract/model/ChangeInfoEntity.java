package com.game.sdk.reconstract.model;

/**
 * Answer to an avatar upload: where the new picture can be loaded from.
 */
public class ChangeInfoEntity {
    // 头像地址
    private String url;

    /**
     * Returns the url exactly as the server sent it, or null if it was absent.
     */
    public String getUrl() {
        return url;
    }
}
