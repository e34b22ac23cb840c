/*
 * Simple web page with a title bar. onCreate sets the title from webTitle(), looks up the config
 * value for webKey() and loads it through HttpManager.serverUrl. By default both come from intent
 * extras; subclasses override the two methods to use fixed values instead.
 */
package com.gardetia.hoperun.intelligenceportal.activity.webviewload;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.BaseActivity;
import com.gardetia.pukou.R;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.utils.data.ConfigManager;

/**
 * 网页说明页：标题取 WEBVIEW_TITLE，网页地址取配置项 WEBVIEW_KEY 的值（子类可改这两项）
 */
public class WebViewLoadActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_webview);
		((TextView) findViewById(R.id.text_title)).setText(webTitle());
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webView);
		// Setting a plain WebViewClient keeps link navigation inside this view instead of opening
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		// The intent or subclass supplies only a config key; the address itself comes from
		// ConfigManager and then passes through serverUrl.
		webView.loadUrl(HttpManager.serverUrl(ConfigManager.getConfig(this, webKey())));
	}

	protected String webTitle() {
		// Returns null when the extra is missing; subclasses override this to return a fixed
		// title.
		return getIntent().getStringExtra("WEBVIEW_TITLE");
	}

	protected String webKey() {
		return getIntent().getStringExtra("WEBVIEW_KEY");
	}
}
