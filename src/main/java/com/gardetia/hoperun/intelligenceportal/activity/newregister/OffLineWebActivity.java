/*
 * Offline registration guide page. It overrides the title and config key that WebViewLoadActivity
 * reads, so it loads the address stored under REGIST_GUIDE instead of using intent extras.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import com.gardetia.hoperun.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.gardetia.pukou.utils.data.ConfigManager;

/**
 * 线下注册指南：网页地址取配置项 regist_guide
 */
public class OffLineWebActivity extends WebViewLoadActivity {

	@Override
	protected String webTitle() {
		return "线下注册";
	}

	@Override
	protected String webKey() {
		return ConfigManager.REGIST_GUIDE;
	}
}
