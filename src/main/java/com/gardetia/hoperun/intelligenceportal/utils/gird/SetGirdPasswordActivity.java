/*
 * Runs a two-step gesture-pattern setup. The first pattern drawn on the LocusPassWordView is kept
 * and shown as nine on/off cells across three CircleView rows, and the second pattern must equal
 * it. When both match and the network is up, the pattern is signed and sent as request 100016
 * through HttpManager. On success, onPostHandle saves the pattern locally, calls
 * requestModifyGridEnabled, which sends request 100015 unless gesture use is already marked
 * enabled, and finishes with RESULT_OK. The time counter and the firstPsw and psw fields carry
 * state from the listener callbacks to the response handler.
 */
package com.gardetia.hoperun.intelligenceportal.utils.gird;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal.utils.NetworkUtils;
import com.gardetia.hoperun.intelligenceportal.utils.SettingSharedPreferUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import java.util.HashMap;
import java.util.Map;

public class SetGirdPasswordActivity extends BaseActivity {
    private TextView text_title;
    private TextView input_tip;
    private LinearLayout linear_layout;
    private RelativeLayout btn_left;
    private CircleView top_view;
    private CircleView middle_view;
    private CircleView bottom_view;
    private TextView btn_cancel;
    /**
     * Three cells per row, each "0" or "1"; setStrings marks cells for points 0-2 in topValue, 3-5
     * in middleValue and 6-8 in bottomValue.
     */
    private String[] topValue;
    private String[] middleValue;
    private String[] bottomValue;
    /**
     * Step counter: 0 while waiting for the first pattern and 1 while waiting for the
     * confirmation; only the linear_layout click sets it back to 0.
     */
    private int time = 0;
    private String firstPsw;
    private String secondPsw;
    private LocusPassWordView lpwv;
    /**
     * Confirmed pattern, held until the 100016 response arrives, when onPostHandle saves it as
     * user_gestureCipher.
     */
    private String psw;
    /**
     * A non-null, non-empty isMod switches the title, tip and lpwv mode; a fromLogin of "1"
     * replaces the back arrow with a cancel button.
     */
    private String isMod,fromLogin;// 修改手势密码标识
    private boolean isConnected;
    private HttpManager httpManger;
    /**
     * Only chooses which success toast onPostHandle shows.
     */
    private boolean isSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpassword_activity);
        isMod = getIntent().getStringExtra("isMod");
        fromLogin = getIntent().getStringExtra("fromLogin");
        isSet = getIntent().getBooleanExtra("isSet", false);
        httpManger = new HttpManager(this, mHandler);
        text_title = (TextView) findViewById(R.id.text_title);
        input_tip = (TextView) findViewById(R.id.input_tip);
        linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
        top_view = (CircleView) findViewById(R.id.top_view);
        middle_view = (CircleView) findViewById(R.id.middle_view);
        bottom_view = (CircleView) findViewById(R.id.bottom_view);
        top_view.setFillColor(getResources().getColor(R.color.bind_orange));
        middle_view.setFillColor(getResources().getColor(R.color.bind_orange));
        bottom_view.setFillColor(getResources().getColor(R.color.bind_orange));

        top_view.setFillColor(getResources().getColor(R.color.title_color));
        middle_view.setFillColor(getResources().getColor(R.color.title_color));
        bottom_view.setFillColor(getResources().getColor(R.color.title_color));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        // Every cell starts at "0". setStrings only ever writes "1", so the rows must be reset
        // before a new first pattern, as the linear_layout click does.
        topValue = new String[]{"0", "0", "0"};
        middleValue = new String[]{"0", "0", "0"};
        bottomValue = new String[]{"0", "0", "0"};
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);

        // setMode(true) is only called here, so in set mode lpwv keeps its default mode.
        if (null != isMod && !"".equals(isMod)) {
            text_title.setText("修改手势密码");
            input_tip.setText("绘制解锁图案");
            lpwv.setMode(true);
        }
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                // First pattern: it is stored, its cells are shown in the three preview rows, and
                // the drawing is cleared with a prompt to repeat it. Showing linear_layout offers
                // a way back to step 0.
                if (time == 0) {
                    firstPsw = mPassword;
                    time++;
                    setStrings(mPassword);
                    top_view.setComplete(topValue);
                    middle_view.setComplete(middleValue);
                    bottom_view.setComplete(bottomValue);
                    lpwv.clearPassword();
                    ToastUtils.makeText(SetGirdPasswordActivity.this, "请确认图案", Toast.LENGTH_SHORT).show();
                    input_tip.setText("再次绘制解锁图案");
                    linear_layout.setVisibility(View.VISIBLE);
                } else if ((1 == time)) {
                    secondPsw = mPassword;
                    // Patterns are compared as the exact strings that LocusPassWordView reports,
                    // so the same points drawn in another order do not match. On a mismatch time
                    // stays 1, so the user retries only the confirmation.
                    if (firstPsw.equals(secondPsw)) {
                        lpwv.clearPassword();
                        // The network is checked only after a match. With no connection the
                        // drawing is cleared and time stays 1, so the next pattern is again
                        // treated as a confirmation.
                        isConnected = NetworkUtils.isNetworkAvailable(SetGirdPasswordActivity.this);
                        if (isConnected) {
                            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                                mPopupDialog.show();
                            }
                            psw = mPassword;
                            // sign is the MD5 of ParamUtils.getSign over this map, so every other
                            // entry, including t from VolleyUtil.getDate, must be put in before
                            // it.
                            Map<String, Object> mMaps = new HashMap<>();
                            mMaps.put("gesture", mPassword);
                            mMaps.put("openid",
                                    ZjsyDataDictionary.getInstance(SetGirdPasswordActivity.this).getDataDictionary("user_openid"));
                            mMaps.put("t", VolleyUtil.getDate());
                            mMaps.put("sign_type", "md5");
                            mMaps.put("sign", MD5.getMD5(ParamUtils.getSign(mMaps)));
                            httpManger.httpRequest(100016, mMaps);
                        } else {
                            ToastUtils.makeText(SetGirdPasswordActivity.this, "网络未连接", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ToastUtils.makeText(SetGirdPasswordActivity.this, "两次手势不一致", Toast.LENGTH_SHORT).show();
                        lpwv.clearPassword();
                    }
                }
            }
        });

        // Restart: hides itself, restores the tip for the current mode, and zeroes time and the
        // preview rows. firstPsw is overwritten by the next first pattern.
        linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_layout.setVisibility(View.GONE);
                if (null != isMod && !"".equals(isMod)) {
                    input_tip.setText("绘制解锁图案");
                } else {
                    input_tip.setText("为了您的信息安全，请绘制解锁图案");
                }
                time = 0;
                topValue = new String[]{"0", "0", "0"};
                middleValue = new String[]{"0", "0", "0"};
                bottomValue = new String[]{"0", "0", "0"};
                top_view.setComplete(topValue);
                middle_view.setComplete(middleValue);
                bottom_view.setComplete(bottomValue);
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // When opened from login, the cancel button resets the stored isGrid and VerifyType
        // settings to "0" before closing, and the back arrow is hidden.
        if("1".equals(fromLogin)){
            btn_left.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setOnClickListener(new View.OnClickListener() {//取消按钮
                @Override
                public void onClick(View v) {
                    SettingSharedPreferUtil.setParam(SetGirdPasswordActivity.this, "isGrid", "0");
                    SettingSharedPreferUtil.setParam(SetGirdPasswordActivity.this, "VerifyType", "0");
                    finish();
                }
            });
        }
    }

    @Override
    protected void onPostHandle(int requestType, Object object, int responseCode, String msg) {
        super.onPostHandle(requestType, object, responseCode, msg);
        // The progress dialog is dismissed for every response, whether it succeeded or failed.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (!ZjsyNetUtil.isSuccess(responseCode)) {
            ZjsyNetUtil.showNetworkError(SetGirdPasswordActivity.this, requestType, responseCode, msg);
        } else {
            switch (requestType) {
                case 100016:
                    // Shows the toast chosen by isSet and saves psw under user_gestureCipher. It
                    // may then start request 100015 and closes with RESULT_OK.
                    if (isSet) {
                        ToastUtils.makeText(SetGirdPasswordActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(SetGirdPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    }
                    ZjsyDataDictionary.getInstance(getApplicationContext()).saveDataDictionary("user_gestureCipher", psw);
                    requestModifyGridEnabled();
                    setResult(RESULT_OK);
                    finish();
                    break;
                // Enable response: sets user_gestureEnabled to "true" and VerifyType to "1",
                // without a toast or finish.
                case 100015:
                    ZjsyDataDictionary.getInstance(SetGirdPasswordActivity.this).saveDataDictionary("user_gestureEnabled", "true");
                    SettingSharedPreferUtil.setParam(SetGirdPasswordActivity.this, "VerifyType", "1");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 请求是否开启手势密码
     */
    private void requestModifyGridEnabled() {
        // Any stored value other than "true" sends the request. The request uses a new local
        // HttpManager on the same mHandler, which shadows the field.
        String gesture = ZjsyDataDictionary.getInstance(SetGirdPasswordActivity.this).getDataDictionary("user_gestureEnabled");
        if (!"true".equals(gesture)) {
            HttpManager httpManger = new HttpManager(this, mHandler);
            Map<String, Object> mMaps = new HashMap<>();
            mMaps.put("gestureFlag", "1");// 开启手势密码
            mMaps.put("openid",
                    ZjsyDataDictionary.getInstance(this).getDataDictionary("user_openid"));
            mMaps.put("t", VolleyUtil.getDate());
            mMaps.put("sign_type", "md5");
            mMaps.put("sign", MD5.getMD5(ParamUtils.getSign(mMaps)));
            httpManger.httpRequest(100015, mMaps);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setStrings(String password) {
        // Each comma-separated part is tested with contains in the order 0 to 8, and only the
        // first digit found marks a cell. For example, "0,4,8" sets topValue[0], middleValue[1]
        // and bottomValue[2] to "1". A part with no digit from 0 to 8 marks nothing.
        String[] strings = password.split(",");

        for (int i = 0; i < strings.length; i++) {
            String str = strings[i];
            if (str.contains("0")) {
                topValue[0] = "1";
            } else if (str.contains("1")) {
                topValue[1] = "1";
            } else if (str.contains("2")) {
                topValue[2] = "1";
            } else if (str.contains("3")) {
                middleValue[0] = "1";
            } else if (str.contains("4")) {
                middleValue[1] = "1";
            } else if (str.contains("5")) {
                middleValue[2] = "1";
            } else if (str.contains("6")) {
                bottomValue[0] = "1";
            } else if (str.contains("7")) {
                bottomValue[1] = "1";
            } else if (str.contains("8")) {
                bottomValue[2] = "1";
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
