// Stand-in for com.alipay.sdk.app.AuthTask of the Alipay app-auth SDK (not served by any
// registry), used by the app's AlipayEntity. The authorisation itself happens in the Alipay client,
// a sign-in service that is not here: this plain stand-in answers from the auth info it is given.
// A request that names app_id, pid and target_id and carries a sign is authorised (resultStatus
// "9000", result with success, result_code 200, the app_id and a fresh auth_code); one without is
// refused (resultStatus "4000").
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Uri query = Uri.parse("auth://?" + authInfo);
        String appId = query.getQueryParameter("app_id");
        Map<String, String> result = new HashMap<String, String>();
        if (notEmpty(appId) && notEmpty(query.getQueryParameter("pid"))
                && notEmpty(query.getQueryParameter("target_id")) && notEmpty(query.getQueryParameter("sign"))) {
            result.put("resultStatus", "9000");
            result.put("memo", "处理成功");
            result.put("result", "success=true&result_code=200&app_id=" + appId + "&auth_code="
                    + UUID.randomUUID().toString().replace("-", ""));
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "系统繁忙，请稍后再试");
            result.put("result", "");
        }
        return result;
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
