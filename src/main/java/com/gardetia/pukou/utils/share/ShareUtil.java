/*
 * Shows a bottom share dialog and, when the user picks a platform, shares a web link with title,
 * description and thumbnail through the Umeng ShareAction API. Both public entry points first run
 * initShare so the SDK and WeChat settings are configured, then store the thumbnail in the static
 * thumb field that the click listener reads later. getShareInfoList builds the platform entries
 * into one reused static list. The context passed in must be an Activity, since the listener casts
 * it.
 */
package com.gardetia.pukou.utils.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.gardetia.pukou.R;
import com.gardetia.pukou.views.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享工具类
 */
public class ShareUtil {

    /**
     * Names and icons are read by the same index, so both arrays must stay in matching order.
     */
    private static String[] shareName = {"微信好友","微信朋友圈","微信收藏"};

    private static int[] shareImg = {R.drawable.logo_wechat,R.drawable.logo_wechatmoments,R.drawable.logo_wechatfavorite};

    /**
     * Shared across calls: each getShareInfoList call clears and refills it, so earlier returned
     * references see the new contents.
     */
    private static List<ShareInfo> shareInfoList = new ArrayList<>();

    public static void showShare(final Context mContext, final String title, final String description, final String url, final String imgUrl) {
        initShare(mContext);
        thumb = null;
        // The literal string "null" counts as a missing URL, so it falls back to the bundled share
        // icon.
        if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
            thumb = new UMImage(mContext, imgUrl);
        }
        if (thumb == null) {
            thumb = new UMImage(mContext, R.drawable.share_icon);
        }
        final ShareDialog shareDialog = new ShareDialog(mContext, R.style.MyDialogStyle);
        shareDialog.setAnimation(R.style.BottomToTopAnim);
        shareDialog.showShareDialog();
        // The listener reads the static thumb at click time, so another showShare call before the
        // click changes which image is sent.
        shareDialog.setClicklistener(new ShareDialog.ClickListenerInterface() {
            @Override
            public void share(ShareInfo shareInfo) {
                UMWeb umWeb = new UMWeb(url);
                umWeb.setTitle(title);//标题
                umWeb.setThumb(thumb);  //缩略图
                umWeb.setDescription(description);//描述
                new ShareAction((Activity) mContext).setPlatform(shareInfo.getShare_media())
                        .withMedia(umWeb)
                        .share();
            }
        });
    }

    /**
     * Same flow as showShare, but after a successful share it posts a message with what set to 2
     * to shareHandler; start, error and cancel are ignored.
     */
    public static void showShareCallBack(final Context mContext, final String title, final String description, final String url, final String imgUrl, final Handler shareHandler) {
        initShare(mContext);
        thumb = null;
        if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
            thumb = new UMImage(mContext, imgUrl);
        }
        if (thumb == null) {
            thumb = new UMImage(mContext, R.drawable.share_icon);
        }
        final ShareDialog shareDialog = new ShareDialog(mContext, R.style.MyDialogStyle);
        shareDialog.setAnimation(R.style.BottomToTopAnim);
        shareDialog.showShareDialog();
        shareDialog.setClicklistener(new ShareDialog.ClickListenerInterface() {
            @Override
            public void share(ShareInfo shareInfo) {
                UMWeb umWeb = new UMWeb(url);
                umWeb.setTitle(title);//标题
                umWeb.setThumb(thumb);  //缩略图
                umWeb.setDescription(description);//描述
                new ShareAction((Activity) mContext).setPlatform(shareInfo.getShare_media())
                        .withMedia(umWeb)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                // A null handler makes the result callback do nothing, so callers
                                // without a listener can pass null.
                                if (shareHandler != null){
                                    Message message = shareHandler.obtainMessage();
                                    message.what = 2;
                                    shareHandler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {

                            }
                        })
                        .share();
            }
        });
    }

    /**
     * The loop bound of 2 means only the first two names and icons are used: index 0 maps to
     * WEIXIN and index 1 to WEIXIN_CIRCLE.
     */
    public static List<ShareInfo> getShareInfoList(){
        shareInfoList.clear();
        for (int i = 0; i < 2; i ++){
            ShareInfo info = new ShareInfo();
            info.setShareName(shareName[i]);
            info.setShareImg(shareImg[i]);
            if (i == 0)
            info.setShare_media(SHARE_MEDIA.WEIXIN);
            else
            if (i == 1)
            info.setShare_media(SHARE_MEDIA.WEIXIN_CIRCLE);
            else
            if (i == 2)
            info.setShare_media(SHARE_MEDIA.WEIXIN_FAVORITE);
            shareInfoList.add(info);
        }
        return shareInfoList;
    }

    private static UMImage thumb;

    private static void initShare(Context context) {
        // The isInit check means init and the platform keys are applied only when the SDK has not
        // been initialised yet.
        if (!UMConfigure.isInit) {
            UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
            {
                //微信设置
                PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
                // This authority must match the file provider declared for the app, or file-based
                // shares cannot be granted.
                PlatformConfig.setWXFileProvider("com.gardetia.pukou.fileprovider");
            }
        }
    }
}
