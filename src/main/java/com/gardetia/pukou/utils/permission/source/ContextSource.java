/*
 * Adapts a plain Context to Source. An Activity launches screens normally and can take results.
 * Any other context gets FLAG_ACTIVITY_NEW_TASK, which a launch from outside an Activity requires.
 */
package com.gardetia.pukou.utils.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 以任意 Context 为动作源；不是 Activity 时在新任务中打开，也就拿不到返回结果
 */
public class ContextSource extends Source {

    private final Context context;

    public ContextSource(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            // Without this flag, the framework rejects startActivity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Falls back to the plain startActivity above, which adds the new-task flag and drops
            // requestCode.
            startActivity(intent);
        }
    }
}
