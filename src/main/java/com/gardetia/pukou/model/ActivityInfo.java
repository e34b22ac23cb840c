/*
 * Gson model of one latest-activity item from request 100122, with read-only getters for title,
 * image, detail page, selection flag and signup end time.
 */
package com.gardetia.pukou.model;

/**
 * 首页最新活动（100122 返回 data 中的一项）
 */
public class ActivityInfo {
    private String title;
    /** 活动图片地址 */
    private String headImage;
    /** 活动详情页地址 */
    private String detailUrl;
    /** "1" 为精选活动 */
    private String isSelected;
    /** 报名截止时间（毫秒） */
    private long aplEndTime;

    public String getTitle() {
        return title;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getIsSelected() {
        return isSelected;
    }

    /**
     * Returns 0 when the response omits aplEndTime, because Gson leaves the primitive at its
     * default.
     */
    public long getAplEndTime() {
        return aplEndTime;
    }
}
