/*
 * A single instance, created when the class loads, remembers the current activity through a weak
 * reference, so holding it never keeps a finished activity in memory.
 */
package com.gardetia.pukou.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前显示的页面
 */
public class MyActivityManager {

    private static MyActivityManager sInstance = new MyActivityManager();

    private WeakReference<Activity> sCurrentActivityWeakRef;

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        // null before any activity has been set, or after the referenced activity has been
        // garbage-collected.
        return sCurrentActivityWeakRef == null ? null : sCurrentActivityWeakRef.get();
    }

    public void setCurrentActivity(Activity activity) {
        // Each call replaces the earlier reference; passing null makes getCurrentActivity return
        // null.
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }
}
