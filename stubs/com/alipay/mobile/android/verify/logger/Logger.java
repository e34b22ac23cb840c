// Stand-in for com.alipay.mobile.android.verify.logger.Logger of the Alipay verify SDK (not served
// by any registry): the SDK's debug log, written to the Android log.
package com.alipay.mobile.android.verify.logger;

import android.util.Log;

public final class Logger {

    private static final String TAG = "AlipayVerify";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
