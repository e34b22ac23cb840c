/*
 * Runs the forgot-password screen: the user enters a mobile number, asks for an SMS code, then
 * submits the number and code, and a successful check opens ResetPwdActivity with that number.
 * Both requests go through HttpManager with MD5-signed parameters, and their results return in
 * onPostHandle, matched by request id. A successful code request starts a once-per-second
 * countdown that keeps the get-code button disabled. The code check is sent only when the number
 * is valid, the code is non-empty and the agreement checkbox is ticked.
 */
package com.gardetia.pukou.activities.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.utils.MyStatusBarUtil;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ValidatorUtil;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Built with the mHandler from BaseActivity; responses to its requests arrive in onPostHandle.
     */
    private HttpManager http;
    private EditText et_account;
    private EditText et_code;
    private TextView tv_next;
    private TextView tv_getcode;
    private ImageView img_back;
    private RelativeLayout layoutBackGround;
    private TextView tv_user_agreement;
    private CheckBox checkbox;
    private String content = "已阅读并同意《用户协议》、《隐私协议》";
    /** The number the pending code check (100007) was sent for. */
    private String codePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        http = new HttpManager(this, mHandler);

        initView();
        setListener();
    }

    private void initView(){
        // Overwrites the stored "user_id" with an empty string each time this screen builds its
        // views.
        ZjsyDataDictionary.getInstance(this).saveDataDictionary("user_id", "");
        et_account = findViewById(R.id.et_account);
        et_code = findViewById(R.id.et_code);
        tv_next = findViewById(R.id.tv_next);
        tv_getcode = findViewById(R.id.tv_getcode);
        img_back = findViewById(R.id.img_back);
        checkbox = findViewById(R.id.checkbox);
        layoutBackGround = findViewById(R.id.zjsy_login_background);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);

        // Span bounds come from the bracket positions in content. For the current text leadEnd =
        // userStart = 6, userEnd = 12, privacyStart = 13 and privacyEnd = 19 (the full length), so
        // each title range includes its 《 and 》. Editing content moves all of these offsets.
        int leadEnd = content.indexOf("《");
        int userStart = content.indexOf("《");
        int userEnd = content.indexOf("》") + 1;
        // Searching from userEnd + 1 steps over the single separator (、 at 12). The second 《 must
        // sit at or after that point, or indexOf returns -1.
        int privacyStart = content.indexOf("《",userEnd + 1);
        int privacyEnd = content.indexOf("》",privacyStart) + 1;
        SpannableString ss = new SpannableString(content);
        try {
            // The grey span covers every character as a base, and the blue title spans are added
            // after it over the two title ranges.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4C6BFF")), userStart, userEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4C6BFF")), privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Tapping the lead-in words flips the checkbox, so the text acts as a larger tap
            // target for it; updateDrawState keeps those words grey and not underlined.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    //处理点击后的动作
                    if (checkbox.isChecked()){
                        checkbox.setChecked(false);
                    }else {
                        checkbox.setChecked(true);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#999999"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            // Opens MyWebViewActivity on the user agreement, passing the page through the "title"
            // and "url" extras.
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    //处理点击后的动作
                    Intent lawintent = new Intent(ForgetPwdActivity.this, MyWebViewActivity.class);
                    lawintent.putExtra("title", "用户协议");
                    lawintent.putExtra("url", "http://203.0.113.10:40021/static/html/yszc/index1.html");
                    startActivity(lawintent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4C6BFF"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            // Same as the span above, but for the privacy agreement page.
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    //处理点击后的动作
                    Intent lawintent = new Intent(ForgetPwdActivity.this, MyWebViewActivity.class);
                    lawintent.putExtra("title", "隐私协议");
                    lawintent.putExtra("url", "http://203.0.113.10:40021/static/html/yszc/index.html");
                    startActivity(lawintent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4C6BFF"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            // Range 0 to leadEnd covers only the lead-in, which is 0 to 6 with the current text.
            ss.setSpan(clickableSpan, 0, leadEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(clickableSpan2, userStart, userEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(clickableSpan3, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }catch (Exception e){
            e.printStackTrace();
        }

        tv_user_agreement.setText(ss);
        //使ClickableSpan可点击
        tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));      //设置点击后的颜色为透明
    }

    private void setListener(){
        tv_next.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        layoutBackGround.setOnClickListener(this);
        // The agreement text also gets this listener, but onClick has no case for its id, so those
        // taps reach the default branch and do nothing there.
        tv_user_agreement.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zjsy_login_background:
                // A tap on the background layout closes the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(layoutBackGround.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_next:
                // Both fields are read at tap time; checkCode does all the validation.
                checkCode(et_account.getText().toString(),et_code.getText().toString());
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_getcode:
                // When OnClickUtil.isDoubleClick returns true, the tap is dropped and no code
                // request is sent.
                if (OnClickUtil.isDoubleClick()) {
                    return;
                }
                sendCode(et_account.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     * @param phone
     */
    private void sendCode(String phone){
        // An invalid number shows a toast and returns before any request is made or the wait
        // dialog is shown.
        if (!ValidatorUtil.isMobile(phone)){
            ToastUtils.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String,String> params = new HashMap<>();
        params.put("deviceId",ZjsyApplication.getInstance().getDeviceIdentifier());
        params.put("mobile",phone);
        params.put("smsUse", "找回密码");
        params.put("templateId", "SMS_1");
        params.put("t",VolleyUtil.getDate());
        params.put("sign_type", "md5");
        // The signature is computed from the map as it stands at this call, so every other
        // parameter must be put before this line; an entry added later is not covered by the sign.
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));

        // Request id 100006 is matched in onPostHandle, where success starts downTime.
        http.httpRequest(100006, params);
        showWaitDialog(true);
    }

    /**
     * 下一步按钮点击事件 - 先进行验证码判断
     * @param phone
     * @param code
     */
    private void checkCode(String phone,String code){
        // Checks run in order (number, then non-empty code, then checkbox), and the first one that
        // fails shows its toast and stops the request.
        if (!ValidatorUtil.isMobile(phone)){
            ToastUtils.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(code)){
            ToastUtils.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }

        //必须同意用户协议 隐私协议
        if (!checkbox.isChecked()){
            ToastUtils.makeText(this,"请先阅读并同意《用户协议》、《隐私协议》", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String,String> params = new HashMap<>();
        params.put("code",code);
        params.put("deviceId",ZjsyApplication.getInstance().getDeviceIdentifier());
        params.put("phone",phone);
        params.put("t",VolleyUtil.getDate());
        params.put("sign_type", "md5");
        // As in sendCode, the sign covers only the entries put above it.
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));

        // Stored just before sending, so onPostHandle forwards the number that was actually
        // checked.
        codePhone = phone;
        http.httpRequest(100007,params);
        showWaitDialog(true);
    }

    @Override
    protected void onPostHandle(int nID, Object result, int code, String errorMsg) {
        // The wait dialog is closed 100 ms later for every response, whether it succeeded or
        // failed.
        super.onPostHandle(nID, result, code, errorMsg);

        // 延迟关闭等待框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
            }
        }, 100);

        // 网络请求成功
        if (ZjsyNetUtil.isSuccess(code)) {
            switch (nID) {
                case 100006:
                    downTime();
                    break;
                case 100007:
                    Intent intent = new Intent(this,ResetPwdActivity.class);
                    // The number that was sent with the request, even if the field was edited while
                    // waiting.
                    intent.putExtra("phone", codePhone);
                    startActivity(intent);
                    break;
            }
        } else {
            // Failures of either request are shown through ZjsyNetUtil.showNetworkError; other
            // request ids get no handling here.
            switch (nID) {
                // 网络请求失败
                case 100007:
                case 100006:
                    ZjsyNetUtil.showNetworkError(this, nID, code, errorMsg);
                    break;
            }
        }
    }

    /**
     * 验证码倒计时
     */
    private Timer timer;
    private int recLen;
    /**
     * Worked trace: the text reads 59S right away and recLen starts at 60. The tick at 0 s
     * decrements recLen to 59 and disables the button, and each later tick subtracts one. The tick
     * at 59 s brings recLen to 0, cancels the timer and re-enables the button.
     */
    private void downTime(){
        tv_getcode.setText("59S后重新获取");
        // A new Timer is made on every successful send, and the field keeps only the newest one,
        // which is the one onDestroy cancels.
        timer=new Timer();
        recLen=60;
        timer.schedule(new TimerTask() {
            String time = null;

            @Override
            public void run() {
                // TimerTask runs on the timer's own thread; the decrement and all view changes are
                // posted to the UI thread, so recLen is read and written only there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        --recLen;
                        if (recLen<1){
                            timer.cancel();
                            tv_getcode.setText("重新获取验证码");
                            tv_getcode.setGravity(Gravity.CENTER);
                            tv_getcode.setTextColor(Color.parseColor("#4C6BFF"));
                            tv_getcode.setEnabled(true);
                        }else {
                            time = recLen+"S后重新获取";
                            tv_getcode.setGravity(Gravity.CENTER);
                            tv_getcode.setText(time);
                            tv_getcode.setTextColor(Color.parseColor("#999999"));
                            tv_getcode.setEnabled(false);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Null until a code has been sent successfully; cancelling stops further ticks from
        // posting view updates after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar white and applies MyStatusBarUtil.StatusBarDarkMode to this window.
        MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
        MyStatusBarUtil.StatusBarDarkMode(getWindow());
    }
}
