/*
 * Opens an H5 module, first asking for identity verification when the module's isPassword setting
 * requires it. openModuleWithVerify records verifyId → module id in verifyMap and registers
 * mVerifyHandler with ZjsyApplication. It then either starts a gesture or password screen through
 * showVerify, or sends verifyId at once to the application's verify handler. mVerifyHandler maps
 * an incoming verifyId back to the module id and opens it through ZjsyNetUtil. All state lives in
 * one lazily created shared instance, so the context from the most recent call is the one used for
 * starting screens and opening modules.
 */
package com.gardetia.pukou.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.SettingSharedPreferUtil;
import com.gardetia.hoperun.intelligenceportal.utils.gird.GridInputActivity;
import com.gardetia.hoperun.intelligenceportal.utils.gird.GridStringUtil;
import com.gardetia.hoperun.intelligenceportal_extends.PasswordVerifyActivity;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import java.util.HashMap;
import java.util.Map;

//校验调用
public class VerifyManager {
    private Context mContext;
    /**
     * Keys are the verifyIds passed by callers. A repeated verifyId overwrites the earlier module
     * id, and the shown code never removes entries.
     */
    private Map<Integer, String> verifyMap = new HashMap<>();
    private static VerifyManager sVerifyManager;

    /**
     * Created on first call and reused afterwards. This is what lets the handler find ids stored
     * by an earlier openModuleWithVerify call.
     */
    public static VerifyManager getInstance() {
        if (sVerifyManager == null) {
            sVerifyManager = new VerifyManager();
        }
        return sVerifyManager;
    }

    /**
     * @param isBack
     * @param id
     * @param verifyId 应用的唯一id
     * @param context
     */
    public void openModuleWithVerify(boolean isBack, String id, int verifyId, Context context) {
        // Stored because showVerify and mVerifyHandler start activities and open modules with this
        // context after this method returns.
        mContext = context;
        ZjsyApplication.getInstance().setVerifyHandler(mVerifyHandler);
        verifyMap.put(verifyId, id);
        // When the module id is unknown to moduleMap, no check is made and verifyId is sent
        // straight on.
        if (ZjsyApplication.moduleMap.get(id) != null) {
            //isBack = true; 代表回调校验 需要和O判定 (0，不校验；1、校验)
            if (isBack && !"0".equals(ZjsyApplication.moduleMap.get(id).getIsPassword())
                //isBack = false; 代表非回调校验，只有 1 的需要校验
                    || !isBack && "1".equals(ZjsyApplication.moduleMap.get(id).getIsPassword())) {
                // A check is needed in two cases. With isBack, any isPassword other than "0"
                // qualifies, including null. Without isBack, only "1" qualifies. So a null
                // isPassword requires a check when isBack is true and skips it when false.
                ConstRegister.blnShowGrid = true;
                // The verification screen appears only when ConstRegister.From_Back is set and the
                // user type is "0". Otherwise verifyId is sent on directly, even though
                // blnShowGrid was set to true.
                if (ConstRegister.From_Back && "0".equals(ZjsyApplication.getInstance().getUserType())) {
                    showVerify(verifyId);
                } else {
                    IpApplication.getInstance().getVerifyHandler().sendEmptyMessage(verifyId);
                }
            } else {
                ConstRegister.blnShowGrid = false;
                IpApplication.getInstance().getVerifyHandler().sendEmptyMessage(verifyId);
            }
        } else {
            ConstRegister.blnShowGrid = false;
            IpApplication.getInstance().getVerifyHandler().sendEmptyMessage(verifyId);
        }
    }

    public void showVerify(final int verifyId) {
        String Grid_isgrid = (String) SettingSharedPreferUtil.getParam(mContext, "String", "isGrid");
        String verifyType = (String) SettingSharedPreferUtil.getParam(mContext, "String", "VerifyType");
        mContext.getSharedPreferences("setting_date_" + IpApplication.getInstance().getSessionLoginName(), Context.MODE_PRIVATE);
        String gestureCipher = ZjsyDataDictionary.getInstance(mContext).getDataDictionary("user_gestureCipher");
        //手势判断
        boolean gesture = "true".equals(ZjsyDataDictionary.getInstance(mContext).getDataDictionary("user_gestureEnabled"));
        // The gesture screen is used only when user_gestureEnabled is the string "true" and a
        // gesture cipher is stored. Otherwise the password screen is used. Both screens receive
        // verifyId so their result can be matched to the waiting module. FLAG_ACTIVITY_NEW_TASK
        // lets mContext start them even when it is not an Activity.
        if (gesture && !GridStringUtil.isEmpty(gestureCipher)) {
            Intent intent = new Intent(mContext, GridInputActivity.class);
            intent.putExtra("isBack", "1");
            intent.putExtra("isNeedLoginPre", "1");
            intent.putExtra("verifyId", verifyId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, PasswordVerifyActivity.class);
            intent.putExtra("verifyId", verifyId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * 校验结果回调
     */
    private Handler mVerifyHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.what carries the verifyId. An id that is unmapped or empty only sets the flag
            // and opens nothing.
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
            int verifyId = msg.what;
            String id = verifyMap.get(verifyId);
            if (id != null && !id.equals("")) {
                ZjsyNetUtil.openH5Module(mContext, id);
            }
        }
    };
}
