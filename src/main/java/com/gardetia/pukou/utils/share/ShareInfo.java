/*
 * Plain data holder for one entry of the share panel, filled through its setters. The fields start
 * as null or 0 until set, and share_media holds the Umeng SHARE_MEDIA platform constant.
 */
package com.gardetia.pukou.utils.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板中的一项：名称、图标资源和对应的分享平台
 */
public class ShareInfo {
    /**
     * 显示名称，如"微信好友"
     */
    private String shareName;
    /**
     * 图标的 drawable 资源 id
     */
    private int shareImg;
    /**
     * 点击后分享到的平台
     */
    private SHARE_MEDIA share_media;

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    /**
     * Stays 0 until set, and 0 is never a valid resource id.
     */
    public int getShareImg() {
        return shareImg;
    }

    public void setShareImg(int shareImg) {
        this.shareImg = shareImg;
    }

    /**
     * Null until setShare_media is called.
     */
    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }
}
