/*
 * Image carousel: the shared BannerLayout engine with each page a bare ImageView, which the
 * XBannerAdapter fills.
 */
package com.gardetia.pukou.views.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片轮播：每页一张图片，图片由 loadImage 设置的 XBannerAdapter 加载
 */
public class XBanner extends BannerLayout<XBanner> {

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    View createPage(ViewGroup container) {
        // No layout params are set here; when the adapter adds the view, ViewPager gives it
        // default params that fill the page.
        return new ImageView(getContext());
    }

    /**
     * Type-fixed alias, so callers can write XBanner.OnItemClickListener without generics.
     */
    public interface OnItemClickListener extends BannerLayout.OnItemClickListener<XBanner> {
    }

    public interface XBannerAdapter extends BannerLayout.XBannerAdapter<XBanner> {
    }
}
