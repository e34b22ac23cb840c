/*
 * Supported-banks page for bank-card registration. It overrides WebViewLoadActivity's title and
 * config key so the page loads the address stored under BANK_SUPPORT_URL instead of using intent
 * extras.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister;

import com.gardetia.hoperun.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.gardetia.pukou.utils.data.ConfigManager;

/**
 * 银联卡注册支持的银行：网页地址取配置项 bank_support_url
 */
public class RegisterBankListActivity extends WebViewLoadActivity {

	@Override
	protected String webTitle() {
		return "支持银行";
	}

	@Override
	protected String webKey() {
		return ConfigManager.BANK_SUPPORT_URL;
	}
}
