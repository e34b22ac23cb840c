/*
 * ScrollView whose measured height is capped at maxHeight, so taller content scrolls inside that
 * height.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以限制最大高度的 ScrollView：内容超过最大高度时在自身范围内滚动。
 */
public class InnerScrollView extends ScrollView {

    /** 最大高度（像素），0 表示不限制 */
    private int maxHeight;

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout makes the new cap apply on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED spec gives no usable size, so the cap is used; a smaller given size
            // is kept. Every spec, even EXACTLY, becomes AT_MOST, so 200 px of content under a 400
            // px cap measures 200 px.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                size = maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
