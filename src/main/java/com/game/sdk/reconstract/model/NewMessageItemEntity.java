package com.game.sdk.reconstract.model;

/**
 * A news article in the message list. It is a MessageItemEntity (title, content) because the list
 * hands the same object to the plain message detail page for categories without an H5 page.
 */
public class NewMessageItemEntity extends MessageItemEntity {
    /**
     * Each class in a Serializable chain has its own id; this one covers the fields added here.
     */
    private static final long serialVersionUID = 1L;

    // 文章id
    public String article_id;

    // 分类名称，攻略/新闻/资讯/公告 打开H5详情
    public String cate_name;

    // 是否未读
    public boolean is_new;

    // H5详情地址
    public String link;

    // 发布时间，秒级时间戳文本
    public String time;
}
