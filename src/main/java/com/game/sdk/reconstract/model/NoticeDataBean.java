package com.game.sdk.reconstract.model;

import java.io.Serializable;

/**
 * One notice or banner; banners travel to the banner page in a Bundle, so it is Serializable.
 */
public class NoticeDataBean implements Serializable {
    /**
     * A fixed id keeps banners passed in a Bundle readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    // 公告id
    private String id;

    // 文字公告内容
    private String content;

    // 点击打开的地址
    private String links;

    // 展示类型，"1" 每次登录，"2" 限时按间隔
    private String show_type;

    // 展示间隔（分钟），整数文本
    private String show_time;

    // 横屏图片
    private String img;

    // 竖屏图片
    private String vertical_img;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getLinks() {
        return links;
    }

    public String getShow_type() {
        return show_type;
    }

    /**
     * Minutes as integer text. For example, "30" is 30 × 60 × 1000 = 1,800,000 ms between showings
     * of a type "2" notice.
     */
    public String getShow_time() {
        return show_time;
    }

    public String getImg() {
        return img;
    }

    public String getVertical_img() {
        return vertical_img;
    }
}
