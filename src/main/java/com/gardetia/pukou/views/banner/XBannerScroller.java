/*
 * Scroller that makes every scroll last the fixed duration given at construction, so banner page
 * changes animate at one set speed.
 */
package com.gardetia.pukou.views.banner;

import android.content.Context;
import android.widget.Scroller;

public class XBannerScroller extends Scroller {
    private int mDuration = 1000;  //滚动的时间

    XBannerScroller(Context context, int _duration) {
        super(context);
        mDuration = _duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored and replaced by mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }


}
