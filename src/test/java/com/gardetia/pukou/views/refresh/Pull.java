package com.gardetia.pukou.views.refresh;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.ListView;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * A finger on a SwipeRefreshView's list: pulled up at the bottom (the view's own load-more
 * gesture), or pulled down far enough to refresh: the layout shows its spinner and tells its
 * listener (its release animation does not run without drawing, so that end is done here).
 * On a JRefreshLayout the finger drags the content down past the header and lets go.
 */
public final class Pull {

    private Pull() {
    }

    public static void down(SwipeRefreshView swipe) throws Exception {
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    public static void down(JRefreshLayout refresh) {
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    public static void up(SwipeRefreshView swipe) {
        ListView list = null;
        for (int i = 0; list == null; i++) {
            if (swipe.getChildAt(i) instanceof ListView) {
                list = (ListView) swipe.getChildAt(i);
            }
        }
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 400 - i * 30, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
