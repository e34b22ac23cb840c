/*
 * Layout carousel: the same engine as XBanner, but each page is inflated from a layout, so the
 * adapter can fill several views per page.
 */
package com.gardetia.pukou.views.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardetia.pukou.R;

/**
 * 视图轮播：每页为 R.layout.xviewbanner_item，内容由 loadImage 设置的 XBannerAdapter 填写
 */
public class XViewBanner extends BannerLayout<XViewBanner> {

    public XViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    View createPage(ViewGroup container) {
        // With attachToRoot false, inflate applies the container's params and returns the page
        // itself, leaving the adding to instantiateItem.
        return LayoutInflater.from(getContext()).inflate(R.layout.xviewbanner_item, container, false);
    }

    public interface OnItemClickListener extends BannerLayout.OnItemClickListener<XViewBanner> {
    }

    /**
     * Type-fixed alias over the generic adapter interface.
     */
    public interface XBannerAdapter extends BannerLayout.XBannerAdapter<XViewBanner> {
    }
}
