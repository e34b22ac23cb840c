// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the UMeng share SDK (not served by any
// registry): the platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /** 微信好友 */
    WEIXIN,
    /** 微信朋友圈 */
    WEIXIN_CIRCLE,
    /** 微信收藏 */
    WEIXIN_FAVORITE
}
