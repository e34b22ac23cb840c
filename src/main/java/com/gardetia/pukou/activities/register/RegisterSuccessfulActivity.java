/*
 * Shows the registration-success screen, with the title 用户注册 and the top bar and status bar both
 * in #00BAFF. The back control finishes the screen, and the login control calls the application's
 * logOut with this activity; both first pass through one OnClickUtil.isMostPost check.
 */
package com.gardetia.pukou.activities.register;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.utils.NewStatusBarUtil;

public class RegisterSuccessfulActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_left;
    private TextView titleName, tv_tologin;
    private RelativeLayout item_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_successful);
        initView();
        setListener();
    }


    private void initView() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.text_title);
        tv_tologin = (TextView) findViewById(R.id.tv_tologin);
        item_top = (RelativeLayout) findViewById(R.id.item_top);
        // Matches the status bar color set in setStatusBar, so the header and status bar read as
        // one band.
        item_top.setBackgroundColor(Color.parseColor("#00BAFF"));
        titleName.setText("用户注册");
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        tv_tologin.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // One check covers both controls, so any tap it rejects is dropped, whichever control was
        // pressed.
        if (OnClickUtil.isMostPost()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_tologin:
                // Hands control to the application's logOut with this activity rather than
                // finishing the screen itself.
                ZjsyApplication.getInstance().logOut(this);
                break;
        }
    }

    @Override
    protected void setStatusBar() {
        NewStatusBarUtil.setStatusBarColor(RegisterSuccessfulActivity.this, Color.parseColor("#00BAFF"), 0);
    }
}
