// Stand-in for com.alipay.mobile.android.verify.sdk.interfaces.ICallback of the Alipay verify SDK
// (not served by any registry): how the SDK hands the certification result back to the app.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {

    void onResponse(Map<String, String> response);
}
