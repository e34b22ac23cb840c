/*
 * Debounces clicks with three separate timers, one for each button group, each holding the time of
 * the last accepted click. Each check is synchronized and reads elapsedRealtime. It applies the
 * shared isRepeat rule and updates its own timer only when the click passes.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.os.SystemClock;

/**
 * 防止重复点击：在间隔时间内的再次点击返回 true，调用方直接丢弃该点击。
 * 时间取 SystemClock.elapsedRealtime()（开机后的时间，不受修改系统时间影响）。
 */
public class OnClickUtil {
    /**
     * 提交类按钮（确定、下一步等）的最小间隔
     */
    private static final long MOST_POST_INTERVAL = 1000;
    /**
     * 找回密码、在线注册等页面按钮的最小间隔
     */
    private static final long MOST_POSTS_INTERVAL = 1000;
    /**
     * 获取验证码按钮的最小间隔
     */
    private static final long DOUBLE_CLICK_INTERVAL = 800;

    /** -1：还没有点击过 */
    private static long lastMostPostTime = -1;
    private static long lastMostPostsTime = -1;
    private static long lastDoubleClickTime = -1;

    /**
     * @return true 距上一次点击不足 1 秒，应忽略本次点击
     */
    public static synchronized boolean isMostPost() {
        // Example with the 1000 ms interval: clicks at 0, 600 and 1100 ms return false, true and
        // false. The click at 600 is rejected without moving the timer, and 1100 - 0 is not below
        // 1000.
        long now = SystemClock.elapsedRealtime();
        boolean repeat = isRepeat(lastMostPostTime, now, MOST_POST_INTERVAL);
        if (!repeat) {
            lastMostPostTime = now;
        }
        return repeat;
    }

    /**
     * @return true 距上一次点击不足 1 秒，应忽略本次点击
     */
    public static synchronized boolean isMostPosts() {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = isRepeat(lastMostPostsTime, now, MOST_POSTS_INTERVAL);
        if (!repeat) {
            lastMostPostsTime = now;
        }
        return repeat;
    }

    /**
     * @return true 快速双击（间隔不足 800 毫秒），应忽略本次点击
     */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = isRepeat(lastDoubleClickTime, now, DOUBLE_CLICK_INTERVAL);
        if (!repeat) {
            lastDoubleClickTime = now;
        }
        return repeat;
    }

    /**
     * 只有被接受的点击才记录时间，所以连续快速点击时每隔一个间隔放行一次。
     * 时间倒退（如重启后）不算重复。
     */
    private static boolean isRepeat(long last, long now, long interval) {
        // The comparison is strict, so a click exactly one interval after the last accepted one,
        // such as 800 ms for double clicks, is accepted.
        return last >= 0 && now >= last && now - last < interval;
    }
}
