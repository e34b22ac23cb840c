/*
 * Page transformers for BannerLayout.setPageTransformer; the one constant, Default, resets every
 * page to plain sliding.
 */
package com.gardetia.pukou.views.banner.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播翻页效果
 */
public enum Transformer implements ViewPager.PageTransformer {
    /** 普通左右滑动 */
    Default;

    @Override
    public void transformPage(View page, float position) {
        // Restores alpha, offset and scale on every call, undoing any earlier transformer's effect
        // so pages slide normally.
        page.setAlpha(1);
        page.setTranslationX(0);
        page.setScaleX(1);
        page.setScaleY(1);
    }
}
