/*
 * Base for most screens: onCreate builds a loading dialog and an HttpManager that posts to
 * mHandler, and registers the activity with the application. mHandler passes each
 * ZjsyParseResponse to onPostHandle, keyed by msg.what. onPostHandle handles the version check
 * (100033) and the push-channel check (100102). onResume reads static flags on IpApplication and
 * ConstRegister that are shared across screens. After a return from the background, it uses them
 * to show a verification screen, check the channel and check for a new version, and then clears
 * isBack. It also reports a read notification that MyJPushMessageReceiver recorded in MySP.
 */
package com.gardetia.pukou.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.SettingSharedPreferUtil;
import com.gardetia.hoperun.intelligenceportal.utils.gird.GridInputActivity;
import com.gardetia.hoperun.intelligenceportal_extends.PasswordVerifyActivity;
import com.gardetia.hoperun.intelligenceportal_extends.recorddb.RecordManager;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.AllActivity;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.activities.LoginOtherActivity;
import com.gardetia.pukou.activities.SplashActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.MyActivityManager;
import com.gardetia.pukou.utils.MySP;
import com.gardetia.pukou.utils.VersionCompareUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.views.CustomDialog;
import com.gardetia.pukou.views.LoadingDiaolog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 大部分Activity的继承类，抽离出部分activity的共同处理方法
 */
public class BaseActivity extends com.gardetia.hoperun.intelligenceportal.BaseActivity {


    /**
     * Assigned in onCreate before super.onCreate runs; showWaitDialog tolerates null but
     * dismissWaitDialog assumes onCreate has already run.
     */
    protected Dialog mPopupDialog;


    /**
     * Kept in a field so a second 100102 result that arrives while the offline notice is showing
     * does not stack another dialog.
     */
    private CustomDialog dialog;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the activity, and onPostHandle runs there. Messages whose obj is not a ZjsyParseResponse are
     * dropped, and exceptions thrown by onPostHandle are printed and swallowed.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj instanceof ZjsyParseResponse) {
                    ZjsyParseResponse zjsyParseResponse = (ZjsyParseResponse) msg.obj;
                    onPostHandle(msg.what, zjsyParseResponse, zjsyParseResponse.getCode(),
                            zjsyParseResponse.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns early when already showing, so a second call does not change cancelability
     * mid-display; touches outside never dismiss it, and isCancel only decides whether the back
     * key can.
     */
    public void showWaitDialog(boolean isCancel) {
        if (mPopupDialog != null) {
            if (mPopupDialog.isShowing()) {
                return;
            }
            mPopupDialog.setCancelable(isCancel);
            mPopupDialog.setCanceledOnTouchOutside(false);
            mPopupDialog.show();
        }
    }

    /**
     * Precondition: onCreate has run, since mPopupDialog is not null-checked here.
     */
    public void dismissWaitDialog() {
        if (mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        mPopupDialog = new LoadingDiaolog(this);
        super.onCreate(paramBundle);
        // The request codes passed to http.httpRequest come back as msg.what, which is the flag
        // that onPostHandle branches on.
        http = new HttpManager(this, mHandler);
        ZjsyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MyJPushMessageReceiver sets hasReadMsg for user type "0". The first activity to resume
        // reports the read with the saved module key and message id, then clears the flag so the
        // read is sent only once.
        if (MySP.init(BaseActivity.this).getBoolean("hasReadMsg", false)) {
            updateMsgCount(MySP.init(BaseActivity.this).getString("moudleKey"),
                    MySP.init(BaseActivity.this).getString("msg_id"));
            MySP.init(BaseActivity.this).put("hasReadMsg", false);

        }
        if (ConstRegister.isShowGrid) {
            ConstRegister.isShowGrid = false;
        }
        // On the first pass with isBack set, only isNotFirst is switched on; every later return
        // records a "toFront" entry.
        if (IpApplication.isBack) {
            if (IpApplication.isNotFirst) {
                RecordManager.getInstance(getApplicationContext()).addRecord("toFront", "", "");
            } else {
                IpApplication.isNotFirst = true;
            }
        }
        // Users of type "1" skip the verification screen entirely.
        if (!(ZjsyApplication.getInstance().getUserType().equals("1"))) {


            if (IpApplication.isBack &&
                    !(this instanceof GridInputActivity) &&
                    !(this instanceof PasswordVerifyActivity) && !isMainActivityTop(AllActivity.class)) // 只有不是该页面的时候才需要弹出验证页面
            {
                // VerifyType "1" opens the grid screen and "0" opens the password screen; any
                // other value shows nothing. hasActivity stops a second instance from being
                // stacked.
                if (ConstRegister.blnShowGrid) {
                    String isVerify = (String) SettingSharedPreferUtil.getParam(this, "String", "VerifyType");
                    String isGrid = (String) SettingSharedPreferUtil.getParam(getApplicationContext(), "String", "isGrid");
                    if (isVerify.equals("1")) {// 9宫格布局
                        if (!hasActivity(GridInputActivity.class)) {
                            Intent intent = new Intent(this, GridInputActivity.class);
                            intent.putExtra("isBack", "1");
                            intent.putExtra("isNeedLoginPre", "1");
                            startActivity(intent);
                        }
                    } else if (isVerify.equals("0")) {
                        if (!hasActivity(PasswordVerifyActivity.class)) {
                            Intent intent = new Intent(this, PasswordVerifyActivity.class);
                            startActivity(intent);
                        }
                    }

                }
                // Set even when blnShowGrid is false and no screen was launched.
                ConstRegister.From_Back = true;
            }

        }


        // The channel check runs only for user type "0" with a non-empty stored user_id, after a
        // return from the background, and never from the login screens.
        String userId = ZjsyDataDictionary.getInstance(this).getDataDictionary("user_id");
        if (ZjsyApplication.getInstance().getUserType().equals("0") && !"".equals(userId)
                && !(this instanceof LoginOtherActivity) && IpApplication.isBack && !(this instanceof LoginActivity)) {
            checkRegistId();

        }


        if (!(this instanceof UpdDialogActivity)) { // 升级检测页面不执行升级检测
            // isBack is cleared only here or in the UpdDialogActivity branch. When an excluded
            // screen resumes, isBack stays true, so the next ordinary activity to resume repeats
            // the return checks and then clears the flag.
            if (IpApplication.isBack && !(this instanceof SplashActivity) && !(this instanceof LoginActivity) &&
                    !(this instanceof GridInputActivity) &&
                    !(this instanceof PasswordVerifyActivity) && !(this instanceof LoginOtherActivity)) {
                checkversion();
                ConstRegister.From_Back = true;
                IpApplication.isBack = false;
            }
        } else if (IpApplication.isBack) {
            IpApplication.isBack = false;
        }
        // Runs independently of isBack, so one onResume can send the version request twice when
        // both flags are set.
        if (IpApplication.fromLogin) {
            checkversion();
            IpApplication.fromLogin = false;
        }

    }


    /**
     * 判断主activity是否处于栈顶
     */
    private boolean isMainActivityTop(Class activity) {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // Compares only the top activity of the most recent task, by fully qualified class name.
        return am.getRunningTasks(1).get(0).topActivity.getClassName().equals(activity.getName());
    }

    /**
     * 判断是否存在某一个activity页面
     */
    protected boolean hasActivity(Class activity) {
        try {
            // Matches by exact class, so a subclass of the requested activity does not count. Any
            // exception while scanning yields false.
            List<Activity> acis = IpApplication.getInstance().getActivityList();
            for (int i = 0; i < acis.size(); i++) {
                Activity act = acis.get(i);
                // 找到目标页面
                if (act.getClass().equals(activity)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }




    // 检测新版本是否存在
    private void checkversion() {
        // The response arrives as flag 100033 and is handed to checkVersion.
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", VolleyUtil.getDate());
        http.httpRequest(100033, map);
    }

    /**
     * Created in onCreate; every request method here relies on onCreate having run.
     */
    private HttpManager http;

    // 验证通道信息是否过期
    private void checkRegistId() {
        // The sign is computed by ParamUtils over t, sign_type, userId, registId and openid, then
        // hashed with MD5. It is added last, so it is not part of its own input. registId comes
        // from MyJPushMessageReceiver.onRegister.
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        map.put("userId", ZjsyDataDictionary.getInstance(this).getDataDictionary("user_id"));
        map.put("registId", ZjsyApplication.registerId);
        String openid = ZjsyDataDictionary.getInstance((ZjsyApplication.getInstance())).getDataDictionary("user_openid");
        map.put("openid", openid);
        String sign = ParamUtils.getSign(map);
        sign = MD5.getMD5(sign);
        map.put("sign", sign);
        http.httpRequest(100102, map);
    }

    @Override
    protected void onPostHandle(int flag, Object obj, int code, String data) {
        // Other flags, including 100092, are ignored here; a subclass that overrides this must
        // call super to keep both checks.
        if (flag == 100033) {
            ZjsyParseResponse parseResponse = (ZjsyParseResponse) obj;
            checkVersion(parseResponse.getData());
        } else if (flag == 100102) {
            ZjsyParseResponse parseResponse = (ZjsyParseResponse) obj;
            JSONObject json = parseResponse.getJsonObj();
            if (json != null) {
                int result = json.optInt("result");
                // Only result -1 reacts; any other result, or a missing JSON body, leaves the
                // session alone.
                if (result == -1) {
                    // 重新登录
                    final Activity activity = MyActivityManager.getInstance().getCurrentActivity();
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new CustomDialog(BaseActivity.this, "下线通知", json.optString("message"), "确定", "");
                        dialog.show();
                        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                dialog.dismiss();
                                // 清空当前的状态数据
                                ZjsyApplication.getInstance().logOut(activity);
                                activity.finish();
                            }

                            @Override
                            public void doCancel() {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        }
    }



    /**
     * 如果点击通知栏进入应用后，更新数据
     */
    private void updateMsgCount(String moudleKey, String msg_id) {
        // Reports the opened notification; its response (flag 100092) gets no handling in this
        // class.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", IpApplication.getInstance().getCurUserId());
        map.put("moudleKey", moudleKey);
        map.put("msgId", msg_id);
        http.httpRequest(100092, map);
    }


    /**
     * 检测新版本是否存在
     */
    private void checkVersion(Object obj) {

        // JSONObject.NULL prints as "null", so both a missing data field and a JSON null skip the
        // prompt and record the installed version as the server version.
        if (obj == null || obj.toString().equals("null")) {
            ZjsyApplication.serverVersion = ZjsyApplication.getInstance().getAppVersion();
            return;
        }
        JSONObject json = (JSONObject) obj;
        String downloadUrl = json.optString("downloadUrl");
        String versionNum = json.optString("versionNum");
        String versionName = json.optString("versionName");

        // Recorded whenever data is present, even when no update is offered.
        ZjsyApplication.serverVersion = versionNum;
        String info = json.optString("upgradeHints");
        String force = json.optString("force");
        // Only a return of 1 opens the dialog; an equal or lower server version shows nothing, and
        // the whole JSON object is passed on.
        if (VersionCompareUtil.compareVersion(versionNum,
                IpApplication.getInstance().getAppVersion()) == 1) {
            // 大于当前版本提示更新
            openUpdateDialog(this, json);
        }
    }

}
