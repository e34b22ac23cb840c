// Stand-in for com.umeng.socialize.ShareAction of the UMeng share SDK (not served by any registry).
// share() hands the link to Android's share sheet (ACTION_SEND, text/plain: title, description and
// URL, chooser titled with the platform) and reports to the listener: onStart, then onResult once
// the sheet is started, or onError when no app can take the text.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        SHARE_MEDIA platform = mPlatform;
        if (mListener != null) {
            mListener.onStart(platform);
        }
        if (mActivity == null || mWeb == null || TextUtils.isEmpty(mWeb.toUrl())) {
            fail(platform, new IllegalStateException("没有要分享的内容"));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(mWeb.getTitle())) {
            send.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
        }
        send.putExtra(Intent.EXTRA_TEXT, shareText(mWeb));
        List<ResolveInfo> apps = mActivity.getPackageManager().queryIntentActivities(send, 0);
        if (apps == null || apps.isEmpty()) {
            fail(platform, new ActivityNotFoundException("没有可以分享的应用"));
            return;
        }
        try {
            mActivity.startActivity(Intent.createChooser(send, label(platform)));
        } catch (ActivityNotFoundException e) {
            fail(platform, e);
            return;
        }
        if (mListener != null) {
            mListener.onResult(platform);
        }
    }

    private void fail(SHARE_MEDIA platform, Throwable t) {
        if (mListener != null) {
            mListener.onError(platform, t);
        }
    }

    /** Title, description and URL, one a line, empty parts left out. */
    private static String shareText(UMWeb web) {
        StringBuilder text = new StringBuilder();
        String[] parts = {web.getTitle(), web.getDescription(), web.toUrl()};
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        return text.toString();
    }

    private static String label(SHARE_MEDIA platform) {
        if (platform == null) {
            return "分享";
        }
        switch (platform) {
            case WEIXIN:
                return "分享到微信好友";
            case WEIXIN_CIRCLE:
                return "分享到微信朋友圈";
            case WEIXIN_FAVORITE:
                return "添加到微信收藏";
            default:
                return "分享";
        }
    }
}
