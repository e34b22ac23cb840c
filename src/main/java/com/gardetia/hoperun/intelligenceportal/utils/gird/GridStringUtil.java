/*
 * String checks and the intent used after login for the gesture password screens.
 */
package com.gardetia.hoperun.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.Intent;

import com.gardetia.pukou.activities.NewMainActivity;

/**
 * 手势密码相关的字符串工具
 */
public class GridStringUtil {

    /**
     * null、空串或只有空白时为 true（如未设置手势密码时的 user_gestureCipher）
     */
    public static boolean isEmpty(String str) {
        // trim removes leading and trailing whitespace, so "  " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 登录成功后进入的页面：主页面（从非 Activity 的 context 启动，带 NEW_TASK）
     */
    public static Intent setIntent(Context context, String realNameState, boolean fromGesture, String userId,
            boolean toMain) {
        Intent intent = new Intent(context, NewMainActivity.class);
        // CLEAR_TOP finishes the activities above an existing main page in the task instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
