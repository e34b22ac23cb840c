/*
 * Collects a real name and an ID card number, then sends a signed real-name verification request
 * (100115) once the input checks pass and the agreement box is ticked. `HttpManager` is built with
 * this class's own `mHandler`. That handler passes parsed responses to the two-argument
 * `onPostHandle`, which parses the JSON into a `DetectionResponse` and opens
 * `RealNameAuthSuccessfulActivity` on success. `initView` also splits the agreement sentence into
 * three clickable spans: one toggles the checkbox and two open the agreement pages in a web view.
 */
package com.gardetia.pukou.activities.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.logger.Logger;
import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.gardetia.hoperun.intelligenceportal.utils.CheckRule;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.hoperun.intelligenceportal_demo.idckeyboard.IdcKeyboardUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.constants.UnitidFaceConfig;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.model.DetectionResponse;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.NewStatusBarUtil;
import com.gardetia.pukou.utils.SignatureUtil;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 功能模块：用户实名认证
 */
public class UserAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btn_left;
    private TextView titleName,tv_auth;
    private EditText et_name,et_idcard;
    private HttpManager http;
    private CheckBox checkbox;
    /**
     * Attached to the ID card field in `initView`, so that field is edited through this helper's
     * keyboard.
     */
    private IdcKeyboardUtil idcKeyboardUtil;
    private RelativeLayout item_top;
    private TextView tv_user_agreement;
    /**
     * The span offsets in `initView` are computed from the positions of the 《 and 》 characters in
     * this text, so editing it moves the clickable regions.
     */
    private String content = "已阅读并同意《用户协议》、《隐私协议》";
    //只处理解析后的响应，交给本页面的onPostHandle
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj instanceof ZjsyParseResponse) {
                    ZjsyParseResponse response = (ZjsyParseResponse) msg.obj;
                    onPostHandle(msg.what, response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        http = new HttpManager(this, mHandler);
        initView();
        setListener();
    }
    private void initView() {
        btn_left = findViewById(R.id.btn_left);
        titleName = findViewById(R.id.text_title);
        tv_auth = findViewById(R.id.tv_auth);
        item_top = findViewById(R.id.item_top);
        et_name = findViewById(R.id.et_name);
        et_idcard = findViewById(R.id.et_idcard);
        checkbox = findViewById(R.id.checkbox);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        idcKeyboardUtil = new IdcKeyboardUtil(this);
        idcKeyboardUtil.addIdcEditText(et_idcard);
        item_top.setBackgroundColor(Color.parseColor("#3859FF"));
        titleName.setText("");
        //显示用户协议和隐私协议
        int leadEnd = content.indexOf("《");
        //用户协议开始位置
        int userStart = content.indexOf("《");
        int textLength = content.length();
        //用户协议结束位置
        int userEnd = content.indexOf("》") + 1;
        //隐私协议开始位置
        int privacyStart = content.indexOf("《", userEnd + 1);
        //隐私协议结束位置
        int privacyEnd = content.indexOf("》", privacyStart) + 1;
        SpannableString ss = new SpannableString(content);
        // If any `setSpan` call throws on bad offsets, the exception is only printed. The text is
        // still set below, possibly with only some spans applied.
        try {
            ForegroundColorSpan fgWhite = new ForegroundColorSpan(Color.parseColor("#ffffff"));
            // The base color covers the whole text, and the two green spans then override it on
            // the two titles. The `ClickableSpan` draw states set the same colors again.
            ss.setSpan(fgWhite, 0, textLength,  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan fgClick = new ForegroundColorSpan(Color.parseColor("#31EF8B"));
            ss.setSpan(fgClick, userStart, userEnd,  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan fgClick2 = new ForegroundColorSpan(Color.parseColor("#31EF8B"));
            ss.setSpan(fgClick2, privacyStart, privacyEnd,  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            //第一个点击事件，切换勾选状态
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (checkbox.isChecked()){
                        checkbox.setChecked(false);
                    }else {
                        checkbox.setChecked(true);
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ffffff"));
                    ds.setUnderlineText(false);//去下划线
                    ds.clearShadowLayer();
                }
            };
            //第二个点击事件，用户协议
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(UserAuthenticationActivity.this,MyWebViewActivity.class);
                    intent.putExtra("title","用户协议");
                    intent.putExtra("url","http://203.0.113.10:40021/static/html/yszc/index1.html");
                    startActivity(intent);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#31EF8B"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            //第3个点击事件，隐私协议
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(UserAuthenticationActivity.this,MyWebViewActivity.class);
                    intent.putExtra("title","隐私协议");
                    intent.putExtra("url","http://203.0.113.10:40021/static/html/yszc/index.html");
                    startActivity(intent);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#31EF8B"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            // The leading span ends where the first title begins, so tapping anywhere in "已阅读并同意"
            // flips the checkbox just as tapping the box would.
            ss.setSpan(clickableSpan, 0, leadEnd,  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(clickableSpan1, userStart, userEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(clickableSpan2, privacyStart, privacyEnd,  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_user_agreement.setText(ss);
        // `LinkMovementMethod` is needed for the `ClickableSpan` taps to fire. The transparent
        // highlight stops a background from flashing on the tapped span.
        tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }
    private void setListener() {
        btn_left.setOnClickListener(this);
        tv_auth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (OnClickUtil.isMostPost())
            return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_auth://实名认证
                // The checks run in order: both fields filled, then the ID card format via
                // `CheckRule.checkShenfenzheng`, then the agreement checkbox. Only the first
                // failing check shows its toast.
                if (TextUtils.isEmpty(et_name.getText().toString())||TextUtils.isEmpty(et_idcard.getText().toString())){
                    ToastUtils.makeText(UserAuthenticationActivity.this,"姓名和身份证号不为空",Toast.LENGTH_SHORT).show();
                }else {
                    if (!CheckRule.checkShenfenzheng(et_idcard.getText().toString())){
                        ToastUtils.makeText(UserAuthenticationActivity.this,"身份证输入格式不正确",Toast.LENGTH_SHORT).show();
                    }else {
                        if (!checkbox.isChecked()){
                            ToastUtils.makeText(UserAuthenticationActivity.this,"请先阅读并同意《用户协议》、《隐私协议》",Toast.LENGTH_SHORT).show();
                        }else {
                            //调用实名认证
                            realNameAuth(UnitidFaceConfig.APPKEY, UnitidFaceConfig.SECRETKEY, et_name.getText().toString(), et_idcard.getText().toString());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 实名认证
     *
     * @param appKey
     * @param secretKey
     * @param realName
     * @param idCard
     */
    public void realNameAuth(String appKey, String secretKey, String realName, String idCard) {
        showWaitDialog(true);
        Map<String, String> params = new HashMap<>(12);
        params.put("appKey", appKey);  // 公参
        params.put("signMethod", "HMAC-SHA256"); // 公参
        params.put("signVersion", "1"); // 公参
        params.put("method", "realid.idcard.verifyMobile"); // 公参
        params.put("format", "JSON"); // 公参
        params.put("timestamp", SignatureUtil.getTime()); // 公参
        params.put("version", "1");
        params.put("nonce", UUID.randomUUID().toString());
        params.put("realname", realName);
        params.put("idcard", idCard);
        params.put("phone", ZjsyDataDictionary.getInstance(this).getDataDictionary("user_phone"));
        String content = SignatureUtil.getSignatureContent(params);
        Logger.d("待签名参数：" + params.keySet());
        String signature = SignatureUtil.computeSignature(secretKey, content);
        params.put("sign", signature);
        http.httpRequest(100115, params);
    }

    /**
     * This is a separate two-argument method, not the four-argument override used in
     * `SettingPwdActivity`, and only `mHandler` calls it. Any other request code is ignored.
     */
    protected void onPostHandle(int what, Object obj) {
        switch (what) {
            case 100115://实名认证接口
                dismissWaitDialog();
                try {
                    // A failed cast, a null JSON object or a parse failure all end in the "数据解析错误"
                    // toast.
                    ZjsyParseResponse resultObj = (ZjsyParseResponse) obj;
                    DetectionResponse cardInfo = JSONObject.parseObject(resultObj.getJsonObj().toString(), DetectionResponse.class);
                    if (cardInfo != null) {
                        if( cardInfo.getData()!=null){
                            // Only an incorrect value of 100 counts as success. The name and ID
                            // number passed on are reread from the input fields when the response
                            // arrives. Any other value shows the server's data message.
                            if (cardInfo.getData().getIncorrect() == 100) {
                                Intent intent = new Intent(UserAuthenticationActivity.this, RealNameAuthSuccessfulActivity.class);
                                intent.putExtra("name", et_name.getText().toString());
                                intent.putExtra("idcard",et_idcard.getText().toString());
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtils.makeText(UserAuthenticationActivity.this, cardInfo.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // Appending "" ensures a null message is shown as the text "null"
                            // instead of being passed as null.
                            ToastUtils.makeText(this,cardInfo.getMessage()+"",Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        ToastUtils.makeText(UserAuthenticationActivity.this, "检测失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ToastUtils.makeText(UserAuthenticationActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
    }
    //设置状态栏颜色
    @Override
    protected void setStatusBar() {
        // Uses the same color value that `initView` gives the top bar, so the status bar and title
        // bar match.
        NewStatusBarUtil.setStatusBarColor(this, Color.parseColor("#3859FF"), 0);
    }
}
