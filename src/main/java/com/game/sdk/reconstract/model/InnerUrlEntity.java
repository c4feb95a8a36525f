package com.game.sdk.reconstract.model;

import java.io.Serializable;

/**
 * A page for the in-app browser, handed over through a Bundle.
 */
public class InnerUrlEntity implements Serializable {
    /**
     * A fixed id keeps pages passed in a Bundle readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    // 页面标题
    public String title;

    // 页面地址
    public String url;

    // 是否由banner打开
    public boolean fromBanner;
}
