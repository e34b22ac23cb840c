/*
 * Shows the QR payload passed in as "qrStr" at a larger size and closes when the background is
 * tapped. It reads the system brightness at creation, sets full brightness in onResume and sets
 * the saved level again in onPause.
 */
package com.gardetia.pukou.activities.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.utils.NewStatusBarUtil;
import com.gardetia.pukou.views.marqueen.util.Util;

public class QrCodeLargeActivity extends BaseActivity {
    //二维码
    private ImageView img_qrcode;
    private LinearLayout lin_bg;
    private String qrStr;
    private int brightness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcodelarge);
        brightness = getSystemBrightness();
        initView();
    }

    private void initView() {
        img_qrcode = (ImageView) findViewById(R.id.img_qrcode);
        lin_bg = (LinearLayout) findViewById(R.id.lin_bg);
        // If the extra is missing or empty, no bitmap is built and the image view stays as laid
        // out.
        qrStr = getIntent().getStringExtra("qrStr");
        Bitmap qrcodeBitmap = null;
        try {
            if (!TextUtils.isEmpty(qrStr)) {
                HmsBuildBitmapOption createOption = new HmsBuildBitmapOption.Creator().setBitmapBackgroundColor(Color.WHITE)
                        .setBitmapColor(Color.BLACK)
                        .setBitmapMargin(0)
                        .create();
                // At 12/15 of the window width the code is larger than the 8/15 used in
                // QrCodeActivity; for example, a width of 1080 gives 864 pixels.
                qrcodeBitmap = ScanUtil.buildBitmap(qrStr, HmsScan.QRCODE_SCAN_TYPE, Util.getWindowWidth(this) * 12 / 15,
                        Util.getWindowWidth(this) * 12 / 15, createOption);
                BitmapDrawable mBitmapDrawable = new BitmapDrawable(getResources(), qrcodeBitmap);
                img_qrcode.setImageDrawable(mBitmapDrawable);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Tapping the background closes the screen without a transition animation.
        lin_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                back();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeAppBrightness(255);
    }

    private void back() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 获取当前手机屏幕亮度
     */
    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            // If the setting is missing the result stays 0, which onPause turns into 1/255.
            systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * 该函数为改变屏幕本身亮度
     *
     * @param brightness a value between 0 and 255, or -1 to follow the system brightness
     */
    public void changeAppBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Example: 0 becomes 1, about 0.004, so the window is never fully dark.
            if (brightness <= 0) {
                brightness = 1;
            }
            lp.screenBrightness = brightness / 255.0f;
        }
        window.setAttributes(lp);
    }


    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the window back to the level read in onCreate once the screen leaves the front.
        changeAppBrightness(brightness);
    }

    @Override
    protected void setStatusBar() {
        NewStatusBarUtil.setStatusBarColor(QrCodeLargeActivity.this, Color.parseColor("#ffffff"),0);
    }
}
