/*
 * Receives the results of JPush tag, tag-check, alias and mobile-number operations. Each handler
 * only writes the message, via its string form, to the log under TAG. A single instance is created
 * on the first getInstance call and reused after that.
 */
package com.gardetia.pukou.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送标签、别名、手机号操作的结果处理：应用不设置标签和别名，结果只记入日志
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";

    private static TagAliasOperatorHelper mInstance;

    /**
     * Lazily creates the instance on the first call and returns that same object on every later
     * call.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * context is accepted to match the callback shape, but the result is only logged.
     */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.i(TAG, "action - onTagOperatorResult, jPushMessage:" + jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.i(TAG, "action - onCheckTagOperatorResult, jPushMessage:" + jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.i(TAG, "action - onAliasOperatorResult, jPushMessage:" + jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.i(TAG, "action - onMobileNumberOperatorResult, jPushMessage:" + jPushMessage);
    }
}
