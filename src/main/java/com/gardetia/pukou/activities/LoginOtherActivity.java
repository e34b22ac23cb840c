/*
 * Logs in with an SMS code. sendCode asks for a code under flag 100006 and starts a 60-second
 * resend countdown when that succeeds, and login sends the phone and code under flag 100118. A
 * successful login is saved through LoginActivity.saveLogin, the password login screen is finished
 * if it is still alive, and the main screen opens. The timer field is shared by startCountDown and
 * onDestroy.
 */
package com.gardetia.pukou.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.utils.CheckRule;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证码登录
 */
public class LoginOtherActivity extends BaseActivity implements View.OnClickListener {

    private HttpManager http;
    private EditText et_phone;
    private EditText et_code;
    private Button btn_code;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_other);
        http = new HttpManager(this, mHandler);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_code = (Button) findViewById(R.id.btn_code);
        ((TextView) findViewById(R.id.text_title)).setText("验证码登录");
        btn_code.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                sendCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_left:
                // Closes only this screen and returns to whatever started it.
                finish();
                break;
            default:
                break;
        }
    }

    private void sendCode() {
        String phone = et_phone.getText().toString().trim();
        // Rejects the number locally through CheckRule.checkTel before any request is made.
        if (!CheckRule.checkTel(phone)) {
            ToastUtils.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", ZjsyApplication.getInstance().getDeviceIdentifier());
        map.put("mobile", phone);
        map.put("smsUse", "登录");
        map.put("templateId", "SMS_1");
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        // The sign is computed over the six entries before it is added, as in the other login
        // requests.
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        http.httpRequest(100006, map);
        // Disabled at once, so repeated taps cannot send more requests while one is pending; it is
        // re-enabled on failure or when the countdown ends.
        btn_code.setEnabled(false);
    }

    private void login() {
        String phone = et_phone.getText().toString().trim();
        // Both the phone and the code are trimmed before checking.
        String code = et_code.getText().toString().trim();
        if (!CheckRule.checkTel(phone)) {
            ToastUtils.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        http.httpRequest(100118, map);
        showWaitDialog(true);
    }

    @Override
    protected void onPostHandle(int flag, Object obj, int code, String msg) {
        super.onPostHandle(flag, obj, code, msg);
        if (flag == 100006) {
            if (ZjsyNetUtil.isSuccess(code)) {
                ToastUtils.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
                // The button stays disabled through the countdown, having been disabled in
                // sendCode.
                startCountDown();
            } else {
                btn_code.setEnabled(true);
                ZjsyNetUtil.showNetworkError(this, flag, code, msg);
            }
        } else if (flag == 100118) {
            // Closed for every 100118 reply, whatever the result.
            dismissWaitDialog();
            if (ZjsyNetUtil.isSuccess(code)) {
                LoginActivity.saveLogin(this, (JSONObject) ((ZjsyParseResponse) obj).getData());
                // Finishing the password login screen keeps it from staying beneath the main
                // screen.
                if (LoginActivity.getInstance() != null) {
                    LoginActivity.getInstance().finish();
                }
                ZjsyApplication.getInstance().intentToMain(this);
            } else {
                ZjsyNetUtil.showNetworkError(this, flag, code, msg);
            }
        }
    }

    // 60 秒后才能重新获取验证码
    private void startCountDown() {
        // Ticks every 1000 ms for 60,000 ms; only one countdown runs at a time, because the button
        // stays disabled until onFinish.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds: with 42,500 ms left, the button reads
                // "42秒后重发".
                btn_code.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                btn_code.setText("获取验证码");
                btn_code.setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancels the countdown, so its callbacks stop touching this activity's views after
            // destroy.
            timer.cancel();
        }
    }
}
