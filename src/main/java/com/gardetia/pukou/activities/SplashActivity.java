/*
 * Runs the startup screen in a fixed chain of steps. It fetches the server constants (100001) and
 * stores each key/value pair through ConfigManager. It then always requests the startup image
 * (100085), whether or not the first call worked. A valid image is shown with a skip button for
 * its showTime; otherwise the screen waits DELAY_DEFAULT. The timer, the skip button and a tap on
 * the image all end in goMain, which runs only once. When the screen was opened from a
 * notification, goMain also waits for the main page to resume and then opens the pushed content
 * there.
 */
package com.gardetia.pukou.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ImageUtils;
import com.gardetia.pukou.utils.IntentActivityUtil;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：获取服务端常量，有启动图时展示启动图，然后进入首页
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /** 没有启动图时停留的时间 */
    private static final int DELAY_DEFAULT = 1000;

    private HttpManager http;
    /**
     * Built with the activity, so toMain is posted to and run on the thread that created the
     * activity.
     */
    private Handler handler = new Handler();
    private ImageView img_splash;
    private TextView tv_skip;
    /**
     * Set on the first goMain call, so later calls from the timer, the skip button or the image
     * return at once.
     */
    private boolean hasGone = false;
    /**
     * Stays null unless the 100085 response carried a non-empty imageUrl; onClick ignores image
     * taps while it is null.
     */
    private JSONObject screen;

    private Runnable toMain = new Runnable() {
        @Override
        public void run() {
            goMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        img_splash = (ImageView) findViewById(R.id.img_splash);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        img_splash.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        // onPostHandle below receives each response, with flag equal to the request type passed to
        // httpRequest here.
        http = new HttpManager(this, mHandler);
        requestConfig();
    }

    // 服务端常量
    private void requestConfig() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        // sign must be put last, after every signed parameter. getSign skips the sign key and
        // sorts the rest, for example into "sign_type=md5&t=<time>", and MD5 of that string is
        // sent.
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        http.httpRequest(100001, map);
    }

    // 启动图
    private void requestScreen() {
        Map<String, String> map = new HashMap<String, String>();
        // version is put before sign is computed, so it is part of the signed string.
        map.put("version", ZjsyApplication.getInstance().getAppVersion());
        map.put("t", VolleyUtil.getDate());
        map.put("sign_type", "md5");
        map.put("sign", MD5.getMD5(ParamUtils.getSign(map)));
        http.httpRequest(100085, map);
    }

    @Override
    protected void onPostHandle(int flag, Object obj, int code, String msg) {
        super.onPostHandle(flag, obj, code, msg);
        if (flag == 100001) {
            // On failure nothing is saved, but control still falls through to requestScreen.
            if (ZjsyNetUtil.isSuccess(code)) {
                Object data = ((ZjsyParseResponse) obj).getData();
                if (data instanceof JSONArray) {
                    JSONArray array = (JSONArray) data;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            ConfigManager.saveConfig(this, item.optString("key"), item.optString("value"));
                        }
                    }
                }
            }
            // Called on success and on failure alike, so a failed config request never stalls the
            // startup screen.
            requestScreen();
        } else if (flag == 100085) {
            // A failed request leaves data null, which falls to the default delay branch below.
            Object data = ZjsyNetUtil.isSuccess(code) ? ((ZjsyParseResponse) obj).getData() : null;
            if (data instanceof JSONObject && !TextUtils.isEmpty(((JSONObject) data).optString("imageUrl"))) {
                screen = (JSONObject) data;
                ImageUtils.loadImage(img_splash, HttpManager.serverUrl(screen.optString("imageUrl")), -1, this);
                img_splash.setVisibility(View.VISIBLE);
                tv_skip.setVisibility(View.VISIBLE);
                // showTime is in seconds with a floor of 1. A missing value gives 3 → 3000 ms, 0
                // or a negative value gives 1 → 1000 ms, and 5 gives 5000 ms. The 1000L multiply
                // is done in long.
                handler.postDelayed(toMain, Math.max(1, screen.optInt("showTime", 3)) * 1000L);
            } else {
                // No usable image: the screen stays DELAY_DEFAULT ms, with the image and skip
                // button left as the layout sets them.
                handler.postDelayed(toMain, DELAY_DEFAULT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_splash:
                // 点击启动图：记下要打开的模块或链接，由首页打开
                if (screen != null) {
                    IpApplication.getInstance().setAdModuleKey(screen.optString("menuKey"));
                    IpApplication.getInstance().setSp_url(screen.optString("url"));
                    IpApplication.getInstance().setTitle(screen.optString("title"));
                    goMain();
                }
                break;
            case R.id.tv_skip:
                goMain();
                break;
            default:
                break;
        }
    }

    private void goMain() {
        // The timer, the skip button and an image tap can all reach here; only the first proceeds.
        if (hasGone) {
            return;
        }
        hasGone = true;
        // Drops the pending timer so toMain does not run again after the main page has been
        // opened.
        handler.removeCallbacks(toMain);
        ZjsyApplication.getInstance().intentToMain(this);
        // 从通知栏启动：首页显示后再打开推送的内容
        if (getIntent().getBooleanExtra("notification", false)) {
            openPushOnMain(getIntent().getStringExtra("push_type"), getIntent().getStringExtra("jsonContent"));
        }
    }

    private void openPushOnMain(final String pushType, final String jsonContent) {
        // The callback is registered on the Application, because this activity may be finished
        // before the main page resumes.
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Other activities resuming are ignored. On the first NewMainActivity resume the
                // callback removes itself, so the push content opens only once.
                if (activity instanceof NewMainActivity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    // If jsonContent is not valid JSON, the push is not opened and only the stack
                    // trace is printed.
                    try {
                        IntentActivityUtil.getInstance().openJPushActivity(activity, pushType, new JSONObject(jsonContent));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Removing the timer first keeps a back press on this screen from opening the main page
        // later.
        handler.removeCallbacks(toMain);
        super.onBackPressed();
    }
}
