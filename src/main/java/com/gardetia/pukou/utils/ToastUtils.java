/*
 * One shared static Toast; each makeText cancels the previous toast before creating the next.
 */
package com.gardetia.pukou.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：新提示出现时取消上一条，避免排队
 */
public class ToastUtils {

    private static Toast toast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from retaining an Activity.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        return toast;
    }
}
