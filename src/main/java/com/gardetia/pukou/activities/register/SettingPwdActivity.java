/*
 * Lets the user enter a password twice, checks it, and sends it to the server as request 100023.
 * The request carries the hashed password, the phone number passed in the Intent, a timestamp and
 * a signature. The `isRealSetPwd` flag read in `initView` picks the page title and, in
 * `onPostHandle`, which page opens after success. `onClick` shows the shared loading dialog when
 * it sends the request, and `onPostHandle` dismisses it when any response arrives.
 */
package com.gardetia.pukou.activities.register;

import android.content.Context;
import android.content.Intent;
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
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能模块：设置或者修改密码界面
 */
public class SettingPwdActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btn_left;
    private TextView titleName, confirm_mod_psw;
    private EditText et_pwd,et_confirm_pwd;
    private HttpManager http;
    private Context context;
    private String text_new_psw;
    private String text_confirm_new_psw;
    //是否是设置新密码，true: 是设置新密码  false：则为注册时的密码
    private boolean isRealSetPwd;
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
        btn_left = findViewById(R.id.btn_left);
        titleName = findViewById(R.id.text_title);
        et_pwd = findViewById(R.id.et_pwd);
        et_confirm_pwd = findViewById(R.id.et_confirm_pwd);
        confirm_mod_psw = findViewById(R.id.confirm_mod_psw);
        // A missing extra reads as false, so the page then shows the registration title and moves
        // on to `RegisterSuccessfulActivity` after success.
        isRealSetPwd = getIntent().getBooleanExtra("isRealSetPwd",false);
        if (isRealSetPwd){
            titleName.setText("设置密码");
        }else {
            titleName.setText("用户注册");
        }
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        confirm_mod_psw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When `OnClickUtil.isMostPost()` reports true, the click is dropped for both the back
        // button and the confirm button.
        if (OnClickUtil.isMostPost())
            return;
        switch (v.getId()) {
            case R.id.btn_left://监听左侧按钮
                finish();
                break;
            case R.id.confirm_mod_psw:
                text_new_psw = et_pwd.getText().toString();
                text_confirm_new_psw = et_confirm_pwd.getText().toString();
                // Emptiness is checked first, then only the first field's length is checked,
                // inclusive 6 to 20. The equality check covers the confirm field. For example,
                // "abcde" gets the format toast, while "abcdef" typed twice is sent.
                if (!TextUtils.isEmpty(text_new_psw) && !TextUtils.isEmpty(text_confirm_new_psw)) {
                    if (text_new_psw.length() >= 6 && text_new_psw.length() <= 20) {
                        if (!text_new_psw.equals(text_confirm_new_psw)) {
                            ToastUtils.makeText(context, "两次输入内容不一致 ", Toast.LENGTH_SHORT).show();
                        } else {
                            // The phone value comes from the Intent extra "phone", so the
                            // launching page must supply it. The password is sent only as the
                            // `MD5.getMD5` result of the typed text.
                            Map<String, String> params = new HashMap<>();
                            params.put("password", MD5.getMD5(et_pwd.getText().toString()));//密码
                            params.put("phone", getIntent().getStringExtra("phone"));//手机号
                            params.put("t", VolleyUtil.getDate());
                            params.put("sign_type", "md5");//签名类型
                            //签名
                            params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
                            http.httpRequest(100023, params);
                            if (mPopupDialog != null && !mPopupDialog.isShowing())
                                mPopupDialog.show();//请求数据
                        }
                    } else {
                        ToastUtils.makeText(this, getResources().getString(R.string.password_format_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only the first empty field is reported: an empty password hides an empty
                    // confirmation.
                    if (TextUtils.isEmpty(text_new_psw)) {
                        ToastUtils.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (TextUtils.isEmpty(text_confirm_new_psw)) {
                        ToastUtils.makeText(context, "请输入确认密码", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPostHandle(int what, Object obj, int errorCode, String errorMsg) {
        super.onPostHandle(what, obj, errorCode, errorMsg);
        if (mPopupDialog != null && mPopupDialog.isShowing())
            mPopupDialog.dismiss();//关闭加载框
        if (ZjsyNetUtil.isSuccess(errorCode)) {
            switch(what){
                case 100023:
                    if (isRealSetPwd){
                        startActivity(new Intent(this,UserAuthenticationActivity.class));
                        finish();
                    }else {
                        startActivity(new Intent(this, RegisterSuccessfulActivity.class));
                        finish();
                    }
                    break;
            }
        } else {
            ZjsyNetUtil.showNetworkError(context, what, errorCode, errorMsg);//处理网络错误请求
        }
    }
    @Override
    public void onBackPressed() {
        // Back behaves like the title bar's left button and simply closes the page.
        finish();
    }
}
