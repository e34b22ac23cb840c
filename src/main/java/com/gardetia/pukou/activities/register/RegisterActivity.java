/*
 * Registers a new user by phone number in three server requests. The get-code button validates the
 * number and sends request 100123. A success on that sends request 100006 to the same number, and
 * a success on that starts a countdown that keeps the button disabled for about a minute. The next
 * button checks the number, the code and the agreement checkbox, then sends 100007; its success
 * opens SettingPwdActivity with that number. Every reply arrives in onPostHandle, which switches
 * on the request code given to http.httpRequest. The agreement line holds clickable spans that
 * toggle the checkbox or open either agreement in a web view.
 */
package com.gardetia.pukou.activities.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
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

/**
 * 新用户注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_account, et_code;
    private TextView tv_next, tv_getcode, tv_user_agreement;
    private ImageView img_back;
    private CheckBox checkbox;
    /**
     * Built in onCreate around the base class's mHandler; each request carries a request code that
     * onPostHandle switches on to decide the next step.
     */
    private HttpManager http;
    /**
     * Created by downTime and kept in a field so the tick can cancel itself and onDestroy can stop
     * a countdown still running when the screen closes.
     */
    private Timer timer;
    /** The numbers the pending user check (100123) and code check (100007) were sent for. */
    private String checkedPhone, codePhone;
    /**
     * Remaining countdown ticks; downTime sets it to 60 and each tick lowers it by one on the UI
     * thread.
     */
    private int recLen;
    private RelativeLayout layoutBackGround;
    /**
     * initView finds the two titles by searching this text for 《 and 》, so the spans follow edits
     * to it as long as both titles keep their brackets.
     */
    private String content = "已阅读并同意《用户协议》、《隐私协议》";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // http must exist before setListener wires the buttons whose handlers send requests
        // through it.
        http = new HttpManager(RegisterActivity.this, mHandler);
        initView();
        setListener();
    }

    private void initView() {
        // Blanks the user_id entry in the data dictionary each time this screen is built.
        ZjsyDataDictionary.getInstance(this).saveDataDictionary("user_id", "");
        et_account = (EditText) findViewById(R.id.et_account);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        img_back = (ImageView) findViewById(R.id.img_back);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        layoutBackGround = (RelativeLayout) findViewById(R.id.zjsy_login_background);
        tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
        // With this text, leadEnd = userStart = 6, userEnd = 12, privacyStart = 13 and privacyEnd =
        // 19, which is the full length of 19.
        int leadEnd = content.indexOf("《");
        int userStart = content.indexOf("《");
        int userEnd = content.indexOf("》") + 1;
        // The search starts at userEnd + 1, so the second title must begin at least one character
        // after the first 》.
        int privacyStart = content.indexOf("《", userEnd + 1);
        int privacyEnd = content.indexOf("》", privacyStart) + 1;
        SpannableString spannable = new SpannableString(content);
        try {
            // Gray is applied over the whole line first, then blue over each title; the clickable
            // spans below also set their own draw colors.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4C6BFF")), userStart, userEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4C6BFF")), privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Spans the lead-in text before the first 《 (0 to 6), so tapping 已阅读并同意 toggles the
            // checkbox just like tapping the box itself.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (checkbox.isChecked()) {
                        checkbox.setChecked(false);
                    } else {
                        checkbox.setChecked(true);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overrides the default link look so the lead-in stays gray and has no
                    // underline.
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#999999"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the user agreement page in MyWebViewActivity, passing the page title
                    // and address as extras.
                    Intent intent = new Intent(RegisterActivity.this, MyWebViewActivity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", "http://203.0.113.10:40021/static/html/yszc/index1.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4C6BFF"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Same as the user-agreement span, but for the privacy agreement page.
                    Intent intent = new Intent(RegisterActivity.this, MyWebViewActivity.class);
                    intent.putExtra("title", "隐私协议");
                    intent.putExtra("url", "http://203.0.113.10:40021/static/html/yszc/index.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4C6BFF"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            spannable.setSpan(clickableSpan1, 0, leadEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(clickableSpan2, userStart, userEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(clickableSpan3, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_user_agreement.setText(spannable);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it, neither the
        // titles nor the lead-in would respond.
        tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped span from showing a selection background.
        tv_user_agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void setListener() {
        tv_next.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        // Tapping the page background hides the soft keyboard.
        layoutBackGround.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_getcode:
                // Returns early when OnClickUtil reports a double click, so a repeated tap sends
                // no second user check.
                if (OnClickUtil.isDoubleClick()) {
                    return;
                }
                checkUser(et_account.getText().toString());
                break;
            case R.id.tv_next:
                // Has no double-click guard; checkCode does its own validation before anything is
                // sent.
                checkCode(et_account.getText().toString(), et_code.getText().toString());
                break;
            case R.id.zjsy_login_background:
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(layoutBackGround.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }

    /**
     * First step toward getting a code: it checks the number's format, then sends request 100123.
     * Only a success on that request leads on to sendCode.
     */
    private void checkUser(String ph) {
        if (!ValidatorUtil.isMobile(ph)) {
            ToastUtils.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", ZjsyApplication.getInstance().getDeviceIdentifier());
        params.put("phone", ph);
        params.put("smsUse", "注册");
        params.put("templateId", "SMS_1");
        params.put("t", VolleyUtil.getDate());
        // sign_type goes in before the sign is computed, and the sign goes in last, because
        // getSign receives the map as it stands at that moment; a parameter put in afterwards
        // would not be in the map it saw.
        params.put("sign_type", "md5");
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
        // Saved before the request is sent, so onPostHandle can send the code to exactly this
        // number.
        checkedPhone = ph;
        http.httpRequest(100123, params);
        showWaitDialog(true);
    }

    /**
     * Called only from onPostHandle, after the user check succeeds. It sends request 100006 with
     * the number under the key mobile, while the other two requests use the key phone.
     */
    private void sendCode(String ph) {
        if (!ValidatorUtil.isMobile(ph)) {
            ToastUtils.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", ZjsyApplication.getInstance().getDeviceIdentifier());
        params.put("mobile", ph);
        params.put("smsUse", "注册");
        params.put("templateId", "SMS_1");
        params.put("t", VolleyUtil.getDate());
        params.put("sign_type", "md5");
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
        http.httpRequest(100006, params);
        showWaitDialog(true);
    }

    /**
     * Checks, in order, the number's format, that the code is not empty, and that the agreement is
     * ticked; it stops at the first failure with a toast. The code is not checked locally beyond
     * being non-empty.
     */
    private void checkCode(String ph, String code) {
        if (!ValidatorUtil.isMobile(ph)) {
            ToastUtils.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkbox.isChecked()) {
            ToastUtils.makeText(RegisterActivity.this, "请先阅读并同意《用户协议》、《隐私协议》", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("deviceId", ZjsyApplication.getInstance().getDeviceIdentifier());
        params.put("phone", ph);
        params.put("t", VolleyUtil.getDate());
        params.put("sign_type", "md5");
        params.put("sign", MD5.getMD5(ParamUtils.getSign(params)));
        // Saved so the password screen gets the number that was actually verified.
        codePhone = ph;
        http.httpRequest(100007, params);
        showWaitDialog(true);
    }

    @Override
    protected void onPostHandle(final int method, Object obj, int status, String resultStr) {
        super.onPostHandle(method, obj, status, resultStr);
        // After every reply, success or not, the wait dialog is dismissed 100 ms later rather than
        // at once.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dismissWaitDialog();
            }
        }, 100);
        if (ZjsyNetUtil.isSuccess(status)) {
            switch (method) {
                case 100123:
                    // The code goes to the number that passed the check, even if the field was
                    // edited while waiting.
                    sendCode(checkedPhone);
                    break;
                case 100006:
                    // The countdown starts only once the code is reported sent, so a failed send
                    // leaves the button as it was.
                    downTime();
                    break;
                case 100007:
                    Intent intent = new Intent(RegisterActivity.this, SettingPwdActivity.class);
                    // Passes the number whose code was verified, not the field's current text.
                    intent.putExtra("phone", codePhone);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } else {
            // Failures on any other request code are ignored here.
            switch (method) {
                case 100123:
                case 100006:
                case 100007:
                    ZjsyNetUtil.showNetworkError(RegisterActivity.this, method, status, resultStr);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the label to 59S and recLen to 60. The first tick runs at once and lowers recLen to 59,
     * disabling the button. Each later tick, one second apart, counts down until the tick that
     * reaches 0 cancels the timer and re-enables the button, about 59 seconds after the send.
     */
    private void downTime() {
        String str = "59S后重新获取";
        tv_getcode.setText(str);
        timer = new Timer();
        recLen = 60;
        timer.schedule(new TimerTask() {
            String time = null;

            public void run() {
                // The timer thread posts each tick to the UI thread, so recLen and the button are
                // only touched there.
                runOnUiThread(new Runnable() {
                    public void run() {
                        recLen--;
                        // recLen reaches 0 on the sixtieth tick, which restores the button's text
                        // and blue color.
                        if (recLen < 1) {
                            timer.cancel();
                            tv_getcode.setText("重新获取验证码");
                            tv_getcode.setGravity(Gravity.CENTER);
                            tv_getcode.setTextColor(Color.parseColor("#4C6BFF"));
                            tv_getcode.setEnabled(true);
                        } else {
                            time = recLen + "S后重新获取";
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
        // Stops scheduling ticks, so a countdown still running does not keep posting updates for a
        // destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
        // White status bar with zero alpha, then MyStatusBarUtil's dark mode applied to the
        // window.
        MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
        MyStatusBarUtil.StatusBarDarkMode(getWindow());
    }
}
