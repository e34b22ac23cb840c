/*
 * Screen that shows a module web page. onCreate reads the key, title and url extras, passes the
 * url through HttpManager.serverUrl and loads it. The clients keep http/https links inside the
 * view and pass other schemes to the system. They also track loading progress and fill in the page
 * title when none was given. Back and the title-bar button step back through web history first;
 * only then is a "moduleOut" record written for a non-empty key and the page closed. onDestroy
 * detaches and destroys the WebView.
 */
package com.gardetia.hoperun.intelligenceportal.activity.pronunciation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal_extends.recorddb.RecordManager;
import com.gardetia.pukou.R;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.network.HttpManager;

/**
 * 模块网页：标题栏 + WebView。
 * 参数：key 模块标识，title 标题（为空时显示网页自身的标题），url 网页地址。
 */
public class MoudleWebActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btn_left;
    private TextView text_title;
    private ProgressBar pb_web;
    private WebView webView;
    private String key;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moudleweb);
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        title = intent.getStringExtra("title");
        // The url extra passes through serverUrl before use, so callers may pass a value that
        // serverUrl completes into a full address.
        url = HttpManager.serverUrl(intent.getStringExtra("url"));
        initView();
        initWebView();
        // With an empty url nothing is loaded and the page stays blank, with only the title bar
        // working.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void initView() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        pb_web = (ProgressBar) findViewById(R.id.pb_web);
        webView = (WebView) findViewById(R.id.webview);
        btn_left.setOnClickListener(this);
        // 调用方用 title + "" 传参，空标题会变成 "null"
        if (!isEmptyText(title)) {
            text_title.setText(title);
        }
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for module pages; the wide viewport and
        // overview mode fit wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页链接在本页面内打开；电话、邮件等其他协议交给系统
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets this WebView load http/https links itself.
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true stops the WebView from trying to load a scheme it cannot show.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown at page start and hidden when the page finishes;
                // onProgressChanged also hides it at 100.
                pb_web.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb_web.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pb_web.setProgress(newProgress);
                // Example: progress 40 shows the bar at 40; progress 100 hides it, even before
                // onPageFinished arrives.
                pb_web.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // 没有传标题时显示网页标题
                if (isEmptyText(title) && !TextUtils.isEmpty(pageTitle)) {
                    text_title.setText(pageTitle);
                }
            }
        });
    }

    private boolean isEmptyText(String str) {
        // "null" counts as empty too, which matches the string the callers produce for a missing
        // title.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * 返回：网页可以后退时先后退，否则关闭页面
     */
    private void goBack() {
        // Each back press steps one page back in web history before the activity is closed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The exit record is written only when the page really closes, not on history steps,
            // and only for a real module key.
            if (!isEmptyText(key)) {
                RecordManager.getInstance(this).addRecord("moduleOut", key, "");
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回按钮
                goBack();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView's own pause and resume are kept in step with the activity's pause and
        // resume.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detached from its parent before destroy() so the view hierarchy no longer holds the
            // destroyed WebView.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.destroy();
            // Setting the field to null makes the check above skip the cleanup if this code runs
            // again.
            webView = null;
        }
        super.onDestroy();
    }
}
