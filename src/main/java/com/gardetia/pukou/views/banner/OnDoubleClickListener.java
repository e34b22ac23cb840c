/*
 * Click listener that drops repeat clicks: a click reaches onNoDoubleClick only if more than the
 * throttle interval has passed since the last forwarded click.
 */
package com.gardetia.pukou.views.banner;

import android.view.View;

public abstract class OnDoubleClickListener implements View.OnClickListener {
    /**
     * 两次点击按钮之间的点击间隔不能少于1000毫秒
     */
    private int mThrottleFirstTime = 1000;
    /**
     * 上次点击的时间
     */
    private long mLastClickTime = 0;

    public OnDoubleClickListener() {
    }

    public OnDoubleClickListener(int throttleFirstTime) {
        mThrottleFirstTime = throttleFirstTime;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The test is strict: after a forwarded click at 5000 ms, a click at 6000 ms is dropped
        // and one at 6001 ms passes.
        if (currentTime - mLastClickTime > mThrottleFirstTime) {
            mLastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
