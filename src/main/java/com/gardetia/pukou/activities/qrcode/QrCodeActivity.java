/*
 * Shows a QR code for the current user, built on the device from a JSON payload with the user id
 * and the time it was made, together with a company name, a service phone row and a link to a
 * company score page. onCreate reads the system brightness first, then fills in the company name
 * and draws the code. onResume sets the window to full brightness and onPause sets it back to the
 * level read at creation, so the boost lasts only while the screen is in front. Tapping the code
 * opens QrCodeLargeActivity with the same payload, and the refresh row rebuilds the payload with a
 * new time. All button clicks go through one onClick guarded by OnClickUtil.isMostPost.
 */
package com.gardetia.pukou.activities.qrcode;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.constants.ConstRegister;
import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.model.CompanyInfo;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.utils.NewStatusBarUtil;
import com.gardetia.pukou.utils.PermissionUtils;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ConfigManager;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.views.marqueen.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener {
    private HttpManager http;
    private RelativeLayout btn_left;//返回
    private TextView titleName;//标题
    private TextView tv_jf;//积分管理
    private RelativeLayout item_top;

    //二维码
    private ImageView img_qrcode;
    private LinearLayout lin_update;//刷新
    private ImageView img_update;
    private TextView tv_time;//更新时间
    private TextView tv_call;//拨打电话
    private LinearLayout lin_call;//拨打电话
    private TextView tv_entername;
    private List<CompanyInfo> companyInfoList;
    /**
     * Milliseconds when the code was last built; it is both shown as the update time and put in
     * the payload.
     */
    private long timestamp;
    /**
     * The JSON text that is encoded; while it is empty, setQrCode draws nothing.
     */
    private String qrStr = "";
    /**
     * System brightness (0–255) read once in onCreate and applied again in onPause.
     */
    private int brightness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        brightness = getSystemBrightness();

        http = new HttpManager(this, mHandler);

        initView();
        setListener();
    }

    private void initView() {
        companyInfoList = new ArrayList<>();
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.text_title);
        tv_jf = (TextView) findViewById(R.id.tv_jf);//积分管理
        item_top = (RelativeLayout) findViewById(R.id.item_top);

        //二维码
        img_qrcode = (ImageView) findViewById(R.id.img_qrcode);
        lin_update = (LinearLayout) findViewById(R.id.lin_update);
        img_update = (ImageView) findViewById(R.id.img_update);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_call = (TextView) findViewById(R.id.tv_call);
        lin_call = (LinearLayout) findViewById(R.id.lin_call);
        tv_entername = (TextView) findViewById(R.id.tv_entername);
        item_top.setBackgroundColor(Color.parseColor("#2AA664"));
        titleName.setText(getIntent().getStringExtra("title"));
        // The phone row is made visible only when "service_tel" is configured; otherwise it keeps
        // the visibility set in the layout.
        if (ConfigManager.haveConfig(QrCodeActivity.this, "service_tel")) {
            tv_call.setText(ConfigManager.getConfig(QrCodeActivity.this, "service_tel"));
            lin_call.setVisibility(View.VISIBLE);
        }
        // setQrCode also sets qrStr, which the click handler below reads.
        setCompany();
        setQrCode();
        img_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                // qrStr is read at click time, so the large view shows the latest code after a
                // refresh.
                Intent mIntent = new Intent(QrCodeActivity.this, QrCodeLargeActivity.class);
                mIntent.putExtra("qrStr", qrStr);
                startActivity(mIntent);
                // Passing 0 for both animations switches the transition off, so the large code
                // appears at once.
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Shows the first company from the "companyList" dictionary entry; when that array is empty,
     * it shows the user name unless that is empty or the text "null". If the entry does not parse
     * as a JSON array, the name is left unchanged.
     */
    private void setCompany() {
        String companyList = ZjsyDataDictionary.getInstance(this).getDataDictionary("companyList");
        try {
            JSONArray jsArray = new JSONArray(companyList);
            if (jsArray.length() > 0) {
                companyInfoList = new Gson().fromJson(jsArray.toString(), new TypeToken<List<CompanyInfo>>() {
                }.getType());
                tv_entername.setText(companyInfoList.get(0).getCompanyName());
            } else if (!TextUtils.isEmpty(IpApplication.getInstance().getUserName()) && !"null".equals(IpApplication.getInstance().getUserName())) {
                tv_entername.setText(IpApplication.getInstance().getUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setQrCode() {
        // Example for the size below: with a window width of 1080, 1080 * 8 / 15 gives a 576 by
        // 576 bitmap; the multiply runs before the integer divide.
        timestamp = System.currentTimeMillis();
        // Formats with the device's default time zone and locale.
        tv_time.setText("更新时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", IpApplication.getInstance().getCurUserId());
            jsonObject.put("time", timestamp);
            jsonObject.put("qrcodeType", "test");
            jsonObject.put("scanType", "0");
            // If a put throws, qrStr keeps its earlier value: empty on the first call, so nothing
            // is drawn, or the previous payload on a refresh.
            qrStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bitmap qrcodeBitmap = null;
        try {
            if (!TextUtils.isEmpty(qrStr)) {
                // White background, black modules and no margin around the code.
                HmsBuildBitmapOption createOption = new HmsBuildBitmapOption.Creator().setBitmapBackgroundColor(Color.WHITE)
                        .setBitmapColor(Color.BLACK)
                        .setBitmapMargin(0)
                        .create();
                qrcodeBitmap = ScanUtil.buildBitmap(qrStr, HmsScan.QRCODE_SCAN_TYPE, Util.getWindowWidth(this) * 8 / 15,
                        Util.getWindowWidth(this) * 8 / 15, createOption);
                BitmapDrawable mBitmapDrawable = new BitmapDrawable(getResources(), qrcodeBitmap);
                img_qrcode.setImageDrawable(mBitmapDrawable);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 255 becomes a window brightness of 1.0f, the maximum.
        changeAppBrightness(255);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        tv_jf.setOnClickListener(this);
        lin_update.setOnClickListener(this);
        lin_call.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When isMostPost reports true, the click is dropped before any case runs.
        if (OnClickUtil.isMostPost()) {
            return;
        }
        switch (v.getId()) {
            //返回
            case R.id.btn_left:
                back();
                break;
            //拨打电话
            case R.id.lin_call:
                // ACTION_CALL dials without confirmation and needs CALL_PHONE, so the call is
                // placed only inside the granted callback.
                XXPermissions.with(this)
                        .permission(Manifest.permission.CALL_PHONE)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                try {
                                    String strCallName = tv_call.getText().toString();
                                    // An empty number text means no call is attempted.
                                    if (strCallName != null && !strCallName.equals("")) {
                                        ConstRegister.isShowGrid = true;
                                        Intent phoneIntent = new Intent();
                                        phoneIntent.setAction(Intent.ACTION_CALL);   //设置要执行的操作
                                        phoneIntent.setData(Uri.parse("tel:" + strCallName));
                                        startActivity(phoneIntent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean never) {
                                // A permanent denial gets a fixed message, because asking again
                                // would not show the system prompt; otherwise the denied
                                // permissions are reported.
                                if (never) {
                                    ToastUtils.makeText(QrCodeActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                } else {
                                    PermissionUtils.showPermissionDeniedToast(QrCodeActivity.this, denied);
                                }
                            }
                        });
                break;
            //刷新二维码
            case R.id.lin_update:
                // One 500 ms turn of the refresh icon; fillAfter keeps it at its end position,
                // then the code is rebuilt with a new timestamp.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
                animation.setDuration(500);
                animation.setRepeatCount(0);
                animation.setFillAfter(true);
                img_update.startAnimation(animation);
                setQrCode();
                break;
            //积分
            case R.id.tv_jf:
                // The score page opens only when "company_score" is configured.
                if (ConfigManager.haveConfig(QrCodeActivity.this, "company_score")) {
                    ZjsyNetUtil.openH5Module(QrCodeActivity.this, "", "企业积分", ConfigManager.getConfig(this, "company_score"));
                }
                break;
        }
    }

    private void back() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Returns 0 when the setting cannot be read; onPause then sets the window to 1/255 after the
     * clamp in changeAppBrightness.
     */
    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * -1 hands control back to the system brightness; any other value is divided by 255, and
     * values at or below 0 are raised to 1 first so the window is never set to 0. Example: 128
     * gives about 0.502.
     */
    public void changeAppBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (brightness <= 0) {
                brightness = 1;
            }
            lp.screenBrightness = brightness / 255.0f;
        }
        window.setAttributes(lp);
    }

    /**
     * Goes through back() so leaving has no transition animation either.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the full brightness from onResume never stays after the screen
        // leaves the front.
        changeAppBrightness(brightness);
    }

    @Override
    protected void setStatusBar() {
        // Uses the same colour as the title bar set in initView.
        NewStatusBarUtil.setStatusBarColor(QrCodeActivity.this, Color.parseColor("#2AA664"),0);
    }
}
