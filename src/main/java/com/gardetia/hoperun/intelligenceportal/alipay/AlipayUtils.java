/*
 * Checks whether the Alipay client is installed by asking the package manager for its package. The
 * class is a lazily created singleton.
 */
package com.gardetia.hoperun.intelligenceportal.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 支付宝客户端相关工具
 */
public class AlipayUtils {

	/** 支付宝客户端的包名 */
	private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	private static AlipayUtils instance;

	public static AlipayUtils getInstance() {
		if (instance == null) {
			instance = new AlipayUtils();
		}
		return instance;
	}

	/**
	 * 手机上是否安装了支付宝客户端
	 */
	public boolean hasApplication(Context context) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, so reaching
			// the return means the client is installed.
			context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
