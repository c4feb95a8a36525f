package com.game.sdk.reconstract.model;

import java.util.List;

/**
 * The server's notices, grouped by content type.
 */
public class NoticeResultEntity {
    // 公告分组
    private List<NoticeItemEntity> notice_list;

    /**
     * Null unless the parsed reply filled it, so check for null before iterating.
     */
    public List<NoticeItemEntity> getNotice_list() {
        return notice_list;
    }

    /**
     * One group of notices; content_type "1" holds banners and "2" text notices.
     */
    public static class NoticeItemEntity {
        // 内容类型
        private String content_type;

        // 该类型的公告
        private List<NoticeDataBean> list;

        /**
         * The value is text: "1" holds banners and "2" holds text notices. Compare with equals.
         */
        public String getContent_type() {
            return content_type;
        }

        public List<NoticeDataBean> getList() {
            return list;
        }
    }
}
