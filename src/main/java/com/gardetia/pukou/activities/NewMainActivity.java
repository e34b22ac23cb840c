/*
 * Hosts the bottom tabs. addTab records each tab's RadioButton id and its fragment at the same
 * index in two parallel lists, and onCheckedChanged uses that index to hide the current fragment
 * and show the chosen one. On every resume it asks for the unread message count under flag 100093
 * and passes the result to ZjsyApplication. A gesture-password failure flag in the launching
 * intent or in a new intent logs the user out.
 */
package com.gardetia.pukou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.fragment.HomeFragmeent;
import com.gardetia.pukou.fragments.AllFragment;
import com.gardetia.pukou.fragments.MyFragment;
import com.gardetia.pukou.fragments.VisitFragment;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ToastUtils;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面：底部标签切换首页、服务、走访、我的
 */
public class NewMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Set in onCreate for other screens, and cleared in onDestroy only while it still points here.
     */
    private static NewMainActivity instance;

    private RadioGroup rg_tab;
    /**
     * Parallel to fragments: the fragment at each index belongs to the tab id at the same index.
     */
    private List<Integer> tabIds = new ArrayList<Integer>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private Fragment current;

    public static NewMainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_new_main);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        addTab(R.id.rb_home, HomeFragmeent.newInstance());
        addTab(R.id.rb_all, AllFragment.newInstance());
        addTab(R.id.rb_visit, VisitFragment.newInstance());
        addTab(R.id.rb_my, MyFragment.newInstance());
        // The listener is set before the first tab is checked, so that check runs onCheckedChanged
        // and shows the home fragment; in the reverse order the content would stay empty.
        rg_tab.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(tabIds.get(0))).setChecked(true);
        checkInputPassWrong(getIntent());
    }

    /**
     * 加入一个标签页；没有加入的标签不显示
     */
    private void addTab(int tabId, Fragment fragment) {
        tabIds.add(tabId);
        fragments.add(fragment);
        findViewById(tabId).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // -1 for a button that was never passed to addTab, and such a button is ignored.
        int index = tabIds.indexOf(checkedId);
        if (index < 0) {
            return;
        }
        Fragment fragment = fragments.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // Each fragment is added once and afterwards only hidden or shown, so it keeps its views
        // and state across tab switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        // Allows the commit even after the activity state has been saved, where commit() would
        // throw.
        transaction.commitAllowingStateLoss();
        current = fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it, then rechecks the flag on
        // it.
        setIntent(intent);
        checkInputPassWrong(intent);
    }

    /**
     * 手势密码连续输错：需要重新登录
     */
    private void checkInputPassWrong(Intent intent) {
        if ("INPUT_PAS_WRONG".equals(intent.getStringExtra("INPUT_PAS_WRONG"))) {
            ToastUtils.makeText(this, "手势密码验证失败，请重新登录", Toast.LENGTH_SHORT).show();
            ZjsyApplication.getInstance().logOut();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestMsgCount();
    }

    /**
     * 未读消息数：交给首页和我的标签显示未读标记
     */
    private void requestMsgCount() {
        Map<String, String> map = new HashMap<String, String>();
        // A new HttpManager is built for each request.
        map.put("userId", IpApplication.getInstance().getCurUserId());
        new HttpManager(this, mHandler).httpRequest(100093, map);
    }

    @Override
    protected void onPostHandle(int flag, Object obj, int code, String msg) {
        super.onPostHandle(flag, obj, code, msg);
        if (flag == 100092 && ZjsyNetUtil.isSuccess(code)) {
            // 通知栏打开的消息已标为已读
            requestMsgCount();
        } else if (flag == 100093 && ZjsyNetUtil.isSuccess(code)) {
            // optInt gives 0 when data is missing, so the count falls back to zero.
            ZjsyApplication.getInstance().updateMsgData(0, ((ZjsyParseResponse) obj).getJsonObj().optInt("data"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
