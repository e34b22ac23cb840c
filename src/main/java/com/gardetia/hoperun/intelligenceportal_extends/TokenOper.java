/*
 * Re-establishes a session when the token has lapsed: it replays the saved username and password
 * as login request 37, or sends tourist login request 2990. When neither can work, it falls back
 * to a full logout to the login screen. HttpManager is handed MHandler, which parses the reply
 * header and passes the body to onPostHandle. A successful reply stores the new user id and
 * verifyToken in IpApplication, while a failed one is resent until requestCount reaches 2. Session
 * state is shared through IpApplication (token status, real-name state, user id) and the "spName"
 * preferences, and the context must be an Activity because logout finishes it.
 */
package com.gardetia.hoperun.intelligenceportal_extends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.constants.Constants;
import com.gardetia.hoperun.intelligenceportal.model.BaseParseResponse;
import com.gardetia.hoperun.intelligenceportal.model.ParseResponse;
import com.gardetia.hoperun.intelligenceportal.utils.AesUtil;
import com.gardetia.hoperun.intelligenceportal.utils.ErrorTracker;
import com.gardetia.hoperun.intelligenceportal.utils.LogUtil;
import com.gardetia.hoperun.intelligenceportal.utils.TouristUtil;
import com.gardetia.hoperun.intelligenceportal_extends.recorddb.RecordManager;
import com.gardetia.pukou.R;
import com.gardetia.pukou.activities.LoginActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenOper {
    public static final int TOKEN_STATUS = 99;
    private Context mContext = null;
    private SharedPreferences sp;
    private static TokenOper mTokenOper = null;
    /**
     * Count of resends already made after failed replies; onPostHandle resends while it is below 2
     * and logs out once it equals 2.
     */
    public int requestCount = 0;

    private int tokenRequestType;

    private String tipMessage;


    /**
     * Each call builds a fresh TokenOper and overwrites the static mTokenOper, so requestCount and
     * other state never carry over from an earlier instance.
     */
    public static TokenOper getInstnce(Context c, Handler h,
                                       int tokenRequestType) {
        mTokenOper = new TokenOper(c, h, tokenRequestType);
        return mTokenOper;
    }

    public TokenOper(Context context, Handler handler, int tokenRequestType) {
        mContext = context;
        this.tokenRequestType = tokenRequestType;
        tipMessage = context.getString(R.string.token_lose_tip);
        // The same "spName" file that intentToLogin later writes to; sendLogin reads the username
        // and encrypted password from it.
        sp = context.getSharedPreferences("spName", Context.MODE_PRIVATE);
        requestCount = 0;
    }


    /**
     * Replays the saved credentials as request 37 with loginType "6". It returns early when the
     * token status is TokenStatus_YES or the real-name state is "2", which is exactly what
     * intentToLogin leaves behind, so a resend after a logout stops here.
     */
    private void sendLogin() {
        String tokenStatus = IpApplication.getInstance().getCurTokenStatus();
        String realNameState = IpApplication.getInstance().getRealNameState();
        if (IpApplication.TokenStatus_YES.equals(tokenStatus) || "2".equals(realNameState)) {
            return;
        }

        String username = sp.getString("username", "");
        // A null or empty decrypted password is treated like a missing username below: the user is
        // sent to the login screen and no request is made.
        String password = AesUtil.decrypt(sp.getString(Constants.PASSWORD, ""),Constants.AES_KEY);

        if (username == null || "".equals(username) || password == null || "".equals(password)) {
            intentToLogin();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("loginName", username);
            params.put("password", password);
            params.put("loginType", "6");

            // HttpManager gets MHandler, whose switch accepts replies tagged 37 and 2990 and ends
            // in onPostHandle.
            HttpManager manger = new HttpManager(mContext, MHandler);
            manger.httpRequest(37, params);
        }
    }

    /**
     * Tourist session request 2990 carrying the ciphertext from TouristUtil; unlike sendLogin it
     * checks only the token status, so real-name state "2" does not block it.
     */
    private void sendTouristLogin() {
        String tokenStatus = IpApplication.getInstance().getCurTokenStatus();
        if (IpApplication.TokenStatus_YES.equals(tokenStatus)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();

        String content = TouristUtil.getInstance().getTouristContent();

        params.put("ciphertext", content);

        HttpManager manger = new HttpManager(mContext, MHandler);
        manger.httpRequest(2990, params);
    }

    /**
     * Applies a parsed reply keyed by requestType. Negative codes forwarded by MHandler match no
     * case in either switch, so they change nothing whether success is true or false.
     */
    private void onPostHandle(int requestType, Object data, boolean success, int retCode, String retMessage) {
        if (success) {
            switch (requestType) {
                case 37:
                    // The refresh flag is cleared before the result is examined, so a rejected
                    // login does not leave it set.
                    IpApplication.getInstance().setRefreshToken(false);
                    JSONObject loginReply = (JSONObject) data;
                    // optInt returns 0 when resultFlag is absent, so a reply without it counts as
                    // rejected and triggers the logout.
                    if (loginReply.optInt("resultFlag") == 1) {
                        IpApplication.getInstance().setRealNameState(loginReply.optString("realNameState"));
                        IpApplication.getInstance().setUserId(loginReply.optString("userId"));
                        // TokenStatus_NO marks the session as live again; intentToLogin and both
                        // senders act only on TokenStatus_YES.
                        IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
                        IpApplication.getInstance().setSPData("verifyToken", loginReply.optString("token"));
                    } else {
                        intentToLogin();
                    }

                    break;
                case 2990: {
                    IpApplication.getInstance().setRefreshToken(false);
                    JSONObject touristReply = (JSONObject) data;
                    // Tourist replies are not checked for a result flag: any successful reply
                    // installs the token and userId it carries, and optString gives "" for missing
                    // keys.
                    IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
                    IpApplication.getInstance().setUserId(touristReply.optString("userId"));
                    IpApplication.getInstance().setSPData("verifyToken", touristReply.optString("token"));
                    IpApplication.getInstance().setDevelopFlag(touristReply.optString("developFlag"));
                }
                break;
                default:
                    break;
            }
        } else {
            switch (requestType) {
                case 37: {
                    // Trace: on the first failure requestCount goes from 0 to 1 and the request is
                    // resent. On the second it goes from 1 to 2 and is resent again. On the third
                    // failure it reads 2 and the user is logged out, so each instance makes at
                    // most three attempts.
                    if (requestCount == 2) {
                        intentToLogin();
                    } else {
                        requestCount++;
                        sendLogin();
                    }
                }
                break;

                case 2990: {
                    if (requestCount == 2) {
                        intentToLogin();
                    } else {
                        requestCount++;
                        sendTouristLogin();
                    }
                }
                break;

            }
        }

    }

    /**
     * Full logout to the login screen. The TokenStatus_YES check makes it effectively run once,
     * because the status is set to YES right afterwards and a repeat call returns early. It clears
     * the token map, verifyToken, the login flag, the XMPP service, the other activities and the
     * stored passwords before opening LoginActivity. Setting realNameState to "2" also makes later
     * sendLogin calls return at once.
     */
    private void intentToLogin() {
        IpApplication.getInstance().setRefreshToken(false);
        if (IpApplication.TokenStatus_YES.equals(IpApplication.getInstance()
                .getCurTokenStatus())) {
            return;
        }
        IpApplication.getInstance().getTokenMap().clear();
        IpApplication.getInstance()
                .setCurTokenStatus(IpApplication.TokenStatus_YES);

        RecordManager.getInstance(mContext).addLogin("logout", "退出");

        IpApplication.getInstance().setSPData("verifyToken", "");

        ConstRegister.isLogin = false;

        ((Activity) mContext).finish();

        SharedPreferences sp = mContext.getSharedPreferences("spName", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the loginout flag is stored before the login screen
        // starts.
        sp.edit().putInt("loginout", 1).commit();
        IpApplication.getInstance().stopXmppService();

        IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
        SharedPreferences.Editor edit = sp.edit();
        // Every password slot is blanked, including the encrypted one sendLogin decrypts, so a
        // later sendLogin takes the empty-password branch.
        edit.putString(Constants.PASSWORD, "");
        edit.putString("password","");
        edit.putString(Constants.PASSWORD2, "");
        edit.putString(Constants.PASSWORD3, "");
        edit.putString(Constants.PASSWORD4, "");
        edit.commit();

        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
        IpApplication.getInstance().setUserId("");
        IpApplication.getInstance().setRealNameState("2");
        IpApplication.getInstance().setIsRoleAuth("");
        ToastUtils.makeText(mContext, tipMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * This is created as a field with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that constructs TokenOper, and that thread must have one. A negative
     * what is passed through as a raw result: a non-null obj counts as success, and a null obj as
     * failure with code -20001. Codes 37 and 2990 are parsed into a header and a body, and other
     * codes are ignored.
     */
    private Handler MHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what < 0) {
                    if (null!= msg.obj) {
                        onPostHandle(msg.what, msg.obj, true, 0, "");
                    } else {
                        onPostHandle(msg.what, msg.obj, false, -20001, "");
                    }
                } else {
                    switch (msg.what) {
                        case 37:
                        case 2990: {
                            BaseParseResponse baseParseResponse = new BaseParseResponse();
                            try {
                                LogUtil.d("sdfsf", "mHandler msg.what=" + msg.what);
                                LogUtil.d("requestType-BaseActivity", String.valueOf(msg.what) + "  " + IpApplication.getInstance().getCurUserId());
                                ParseResponse response = baseParseResponse
                                        .parseResponse(msg.obj);
                                int retStatus = response.getHeader().getRetStatus();
                                String retMessage = response.getHeader().getRetMessage();
                                // Header status 0 means success; any other status is a failure and
                                // feeds the resend counter in onPostHandle.
                                if (retStatus == 0) {
                                    onPostHandle(msg.what, response.getBody(), true,
                                            0, retMessage);
                                } else {
                                    onPostHandle(msg.what, response.getBody(), false,
                                            retStatus, retMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse error becomes a failure with code -10001 and an empty
                                // body, so it also counts toward the resends.
                                onPostHandle(msg.what, "", false, -10001, "");
                            }
                        }
                        break;
                    }
                }

            } catch (Exception e) {
                // This catch also covers exceptions thrown from inside onPostHandle, including the
                // logout path, and reports them with the raw message object.
                ErrorTracker.e_crash(e, IpApplication.getInstance(), "BaseActivity Parse OBJ:" + msg.obj);
            }

        }
    };
}
