/*
 * Gson model of one news item from request 100117. Every field lives in the nested Source, reached
 * through getSource.
 */
package com.gardetia.pukou.model;

/**
 * 资讯（100117 返回 data 中的一项），内容在 source 中
 */
public class NewsInfo {
    private Source source;

    /**
     * null when the item has no source object, so check it before reading any field.
     */
    public Source getSource() {
        return source;
    }

    public static class Source {
        /** 标题 */
        private String sourceLabel;
        /** 详情页地址 */
        private String url;
        /** 封面图片地址 */
        private String cover;
        /** 发布时间（毫秒） */
        private long createTime;
        /**
         * shareCount and readCount read 0 when the server leaves them out.
         */
        private int shareCount;
        private int readCount;

        public String getSourceLabel() {
            return sourceLabel;
        }

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getShareCount() {
            return shareCount;
        }

        public int getReadCount() {
            return readCount;
        }
    }
}
