package com.gardetia.pukou.utils.permission.source;

import android.app.Activity;

/**
 * 以 Activity 为动作源（ContextSource 遇到 Activity 时直接由它打开，结果回到它）
 */
public class AppActivitySource extends ContextSource {

    public AppActivitySource(Activity activity) {
        super(activity);
    }
}
