// Stand-in for com.alipay.mobile.android.verify.sdk.ServiceFactory of the Alipay verify SDK (not
// served by any registry). The face certification itself runs in the Alipay client, an identity
// service that is not here: this plain stand-in checks the request it is given (url, certifyId,
// bizCode from getBizCode) and answers through ICallback on the main thread the way the SDK does
// when the user comes back: resultStatus "9000" for a complete request, "4000" otherwise.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public final class ServiceFactory {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private ServiceFactory() {
    }

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    /** Face check inside the Alipay client when it is installed, else the SDK's own page. */
    public String getBizCode(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return "FACE_ALIPAY_SDK";
        } catch (PackageManager.NameNotFoundException e) {
            return "FACE_SDK";
        }
    }

    public void startService(Activity activity, JSONObject request, final ICallback callback) {
        final Map<String, String> response = new HashMap<String, String>();
        boolean complete = notEmpty(request.getString("url")) && notEmpty(request.getString("certifyId"))
                && notEmpty(request.getString("bizCode"));
        response.put("resultStatus", complete ? "9000" : "4000");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
