/*
 * Confirmation screen shown after real-person certification succeeds. It sets the header colour
 * and title. Both the back button and the home button just close the screen.
 */
package com.gardetia.pukou.activities.register;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.utils.OnClickUtil;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.utils.NewStatusBarUtil;

public class RealPersonAuthSuccessfulActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_left;                //返回
    private TextView titleName, tv_tohome;
    private RelativeLayout item_top;
    private HttpManager http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realpersonauth_successful);

        // mHandler comes from BaseActivity, since it is not declared in this class.
        http = new HttpManager(this, mHandler);
        initView();
        setListener();
    }

    private void initView() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.text_title);
        tv_tohome = (TextView) findViewById(R.id.tv_tohome);
        item_top = (RelativeLayout) findViewById(R.id.item_top);
        // The header colour matches the status bar colour set in setStatusBar.
        item_top.setBackgroundColor(Color.parseColor("#00BAFF"));
        titleName.setText("\u7528\u6237\u8ba4\u8bc1");
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        tv_tohome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click is ignored when OnClickUtil.isMostPost() returns true.
        if (OnClickUtil.isMostPost()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // Going home is the same finish as the back button, returning to whatever is below on
            // the back stack.
            case R.id.tv_tohome:
                finish();
                break;
        }
    }

    /**
     * BaseActivity hook, overridden so the status bar uses the header's colour.
     */
    @Override
    protected void setStatusBar() {
        //设置当前activity页面的状态栏颜色
        NewStatusBarUtil.setStatusBarColor(this, Color.parseColor("#00BAFF"), 0);
    }
}
