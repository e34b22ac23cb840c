/*
 * Sets a new password for the phone number passed in the launching intent's "phone" extra. onClick
 * first checks both fields: neither may be empty, the new password must be 6 to 20 characters, and
 * the two entries must match. It then sends the MD5 of the password with the phone, a timestamp
 * and a signature as action 100008. onPostHandle shows the server's message and calls
 * ZjsyApplication's logOut on success, or shows the network error otherwise.
 */
package com.gardetia.pukou.activities.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleName;
    /**
     * Holds this activity so toasts and error display can use it inside the click handler.
     */
    private Context context;
    private RelativeLayout btn_left;
    private EditText et_pwd,et_confirm_pwd;
    private String text_new_psw, text_confirm_new_psw;
    private TextView confirm_mod_psw;
    private HttpManager http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pwd);
        http = new HttpManager(this, mHandler);
        context = this;
        initView();
        setListener();
    }

    private void initView() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.text_title);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        confirm_mod_psw = (TextView) findViewById(R.id.confirm_mod_psw);
        titleName.setText("重置密码");
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        confirm_mod_psw.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // When OnClickUtil.isMostPost() returns true the whole click is dropped, the back button
        // included.
        if(OnClickUtil.isMostPost())
            return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.confirm_mod_psw:
                text_new_psw = et_pwd.getText().toString();
                text_confirm_new_psw = et_confirm_pwd.getText().toString();

                // Checks run in a fixed order: empty new password, empty confirmation, length of
                // the new password, then equality; e.g. "abc12" (5 characters) is rejected for
                // length before the fields are compared.
                if (TextUtils.isEmpty(text_new_psw) || TextUtils.isEmpty(text_confirm_new_psw)) {
                    if (TextUtils.isEmpty(text_new_psw)) {
                        ToastUtils.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(text_confirm_new_psw)) {
                        ToastUtils.makeText(context, "请输入确认密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Only the new password's length is tested; the confirmation must equal it, so
                    // it gets no separate length check.
                    if (text_new_psw.length() < 6 || text_new_psw.length() > 20) {
                        ToastUtils.makeText(this, getResources().getString(R.string.password_format_wrong), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!text_new_psw.equals(text_confirm_new_psw)) {
                            ToastUtils.makeText(context, "两次输入内容不一致 ", Toast.LENGTH_SHORT).show();
                        } else {
                            Map<String, String> requestParams = new HashMap<>();

                            // The password is sent only as its MD5 digest, never as plain text.
                            requestParams.put("password", MD5.getMD5(et_pwd.getText().toString()));
                            // The launching screen must put the phone number in the "phone" extra;
                            // otherwise the request carries null for it.
                            requestParams.put("phone", getIntent().getStringExtra("phone"));
                            requestParams.put("t", VolleyUtil.getDate());
                            requestParams.put("sign_type", "md5");
                            // The signature is computed over the map as it stands, with password,
                            // phone, t and sign_type; "sign" goes in last, and any parameter added
                            // after this line would be left out of the signature.
                            requestParams.put("sign", MD5.getMD5(ParamUtils.getSign(requestParams)));

                            http.httpRequest(100008, requestParams);
                            showWaitDialog(true);
                        }
                    }
                }
                break;
        }
    }


    @Override
    protected void onPostHandle(int action, Object object, int code, String errorMsg) {
        super.onPostHandle(action, object, code, errorMsg);
        // The wait dialog is dismissed for every response, success or failure.
        dismissWaitDialog();
        if (ZjsyNetUtil.isSuccess(code)) {
            switch (action) {

                case 100008:
                    // On success the toast shows errorMsg, the message text passed back with the
                    // response, before logOut is called with this activity.
                    ToastUtils.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                    ZjsyApplication.getInstance().logOut(ResetPwdActivity.this);
                    break;
            }
        } else {
            // Any failure, whatever the action, goes to ZjsyNetUtil.showNetworkError, and the user
            // stays on this screen.
            ZjsyNetUtil.showNetworkError(context, action, code, errorMsg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen by calling finish() directly, without the superclass handler.
        finish();
    }
}
