/*
 * Displays one pushed message on a screen titled 消息中心. It fills three text views from the string
 * extras "t", "c" and "ct" of the starting intent, and the back button closes it.
 */
package com.gardetia.pukou.activities.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;

public class PushContentActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_title;
    private RelativeLayout btn_left;
    private TextView tv_t, tv_c, tv_ct;

    /**
     * initView must run first, because setListener and setData both use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushcontent);
        initView();
        setListener();
        setData();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        tv_t = (TextView) findViewById(R.id.tv_t);
        tv_c = (TextView) findViewById(R.id.tv_c);
        tv_ct = (TextView) findViewById(R.id.tv_ct);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
    }

    /**
     * Reads the extras from the intent that started the activity; getStringExtra yields null for
     * any extra that is missing.
     */
    private void setData() {
        Intent intent = getIntent();
        text_title.setText("消息中心");
        tv_t.setText(intent.getStringExtra("t"));
        tv_ct.setText(intent.getStringExtra("ct"));
        tv_c.setText(intent.getStringExtra("c"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
