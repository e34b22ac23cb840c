/*
 * Handles password login. It validates the account and password, sends a signed request under flag
 * 100002, and on success stores the returned tokens through saveLogin and opens the main screen. A
 * static instance lets LoginOtherActivity finish this screen after an SMS login, and saveLogin is
 * shared with that screen.
 */
package com.gardetia.pukou.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.activities.register.RegisterActivity;
import com.gardetia.pukou.activities.user.ForgetPwdActivity;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ZjsyDataConstants;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号密码登录；返回键以游客身份进入首页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and read by LoginOtherActivity through getInstance; it is null whenever no
     * login screen is alive.
     */
    private static LoginActivity instance;

    private HttpManager http;
    private EditText et_account;
    private EditText et_password;
    private Button btn_login;

    public static LoginActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_login);
        http = new HttpManager(this, mHandler);
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        TextView tv_title = (TextView) findViewById(R.id.text_title);
        btn_login.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.tv_login_sms).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        // gridtype "0"：忘记手势密码，"1"：使用其他账号（已清除保存的账号）
        if ("0".equals(getIntent().getStringExtra("gridtype"))) {
            // Any other gridtype value, or none at all, keeps the layout's title.
            tv_title.setText("忘记手势密码");
        }
        // Prefills the last saved account, so the user only has to type the password.
        et_account.setText(ZjsyDataDictionary.getInstance(this).getDataDictionary(ZjsyDataConstants.USER_SAVEDACCOUNT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_login_sms:
                startActivity(new Intent(this, LoginOtherActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.btn_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces in a password count.
        String account = et_account.getText().toString().trim();
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", account);
        // The password is sent through MD5.getMD5, not as typed.
        map.put("password", MD5.getMD5(password));
        map.put("grant_type", "password");
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        // The sign is computed over the five entries already in the map, so it is added last and
        // is not part of its own input.
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        http.httpRequest(100002, map);
        // The wait dialog is closed in onPostHandle when the 100002 reply arrives, whatever the
        // result.
        showWaitDialog(true);
    }

    @Override
    protected void onPostHandle(int flag, Object obj, int code, String msg) {
        super.onPostHandle(flag, obj, code, msg);
        if (flag == 100002) {
            dismissWaitDialog();
            // Success is decided by ZjsyNetUtil.isSuccess on the code; any failure shows the
            // network error and leaves the user on this screen.
            if (ZjsyNetUtil.isSuccess(code)) {
                saveLogin(this, (JSONObject) ((ZjsyParseResponse) obj).getData());
                ZjsyApplication.getInstance().intentToMain(this);
            } else {
                ZjsyNetUtil.showNetworkError(this, flag, code, msg);
            }
        }
    }

    /**
     * 保存登录结果：令牌、用户 id 和账号，用户类型改为已登录
     */
    public static void saveLogin(Context context, JSONObject data) {
        // optString stores "" for any key the response lacks; the same data also marks the user as
        // a real-name user, sets the user id in IpApplication and sets fromLogin.
        ZjsyDataDictionary dictionary = ZjsyDataDictionary.getInstance(context);
        dictionary.saveDataDictionary(ZjsyDataConstants.USER_OPENID, data.optString("openid"));
        dictionary.saveDataDictionary(ZjsyDataConstants.USER_ACCESSTOKEN, data.optString("access_token"));
        dictionary.saveDataDictionary(ZjsyDataConstants.USER_TOKENTYPE, data.optString("token_type"));
        dictionary.saveDataDictionary(ZjsyDataConstants.USER_EXPIRE, data.optString("expires_in"));
        dictionary.saveDataDictionary(ZjsyDataConstants.USER_REFRESHTOKEN, data.optString("refresh_token"));
        dictionary.saveDataDictionary(ZjsyDataConstants.USER_ID, data.optString("userId"));
        dictionary.saveDataDictionary(ZjsyDataConstants.USER_SAVEDACCOUNT, data.optString("account"));
        ZjsyApplication.getInstance().setUserType(ZjsyDataConstants.USERTYPE_REALNAMEUSER);
        IpApplication.getInstance().setUserId(data.optString("userId"));
        IpApplication.fromLogin = true;
    }

    /**
     * Does not call super, so back never just closes this screen; the left title button is routed
     * here as well.
     */
    @Override
    public void onBackPressed() {
        // 不登录：以游客身份进入
        ZjsyApplication.getInstance().setUserType(ZjsyDataConstants.USERTYPE_GUEST);
        ZjsyApplication.getInstance().intentToMain(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer LoginActivity may already have replaced instance, so it is cleared only while it
        // still points here.
        if (instance == this) {
            instance = null;
        }
    }
}
