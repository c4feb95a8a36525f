package com.game.sdk.reconstract.model;

import java.util.List;

/**
 * Recommended games or pages shown in the login banner and the user center.
 */
public class RecommendInfoEntity {
    // 推荐列表
    public List<RecommendItem> result;

    /**
     * Fields are private and have getters only, so an item cannot be changed here after parsing.
     */
    public static class RecommendItem {
        // 推荐id
        private String id;

        // 名称
        private String name;

        // 图标地址
        private String icon;

        // 简介
        private String description;

        // 点击打开的地址
        private String link;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the address opened on tap, exactly as the server sent it; no check is made here.
         */
        public String getLink() {
            return link;
        }
    }
}
