/*
 * Sends non-web links from a page to outside apps, and pulls the params and sign values out of a
 * return URL.
 */
package com.gardetia.hoperun.intelligenceportal.zmxy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 芝麻信用（人脸识别）认证的跳转工具：认证完成后支付宝以 haZmxyA:// 回跳本应用
 */
public class ZmxyUtil {

	private static final String SCHEME_REGISTER = "haZmxyA";

	private static ZmxyUtil instance;

	public static ZmxyUtil getInstance() {
		if (instance == null) {
			instance = new ZmxyUtil();
		}
		return instance;
	}

	/**
	 * 注册时认证结果回跳本应用所用的 scheme
	 */
	public String getZmxySchemeRegister() {
		return SCHEME_REGISTER;
	}

	/**
	 * 网页中的链接不是 http(s) 时（如 alipays://）交给外部应用打开
	 *
	 * @return true 已跳出本应用
	 */
	public boolean intentOutApp(Activity activity, String url) {
		// Null and http(s) URLs return false, so the page keeps loading them itself; an
		// ACTION_VIEW that no app handles also returns false.
		if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * 从回跳地址中取出 params 和 sign 两个参数
	 *
	 * @param url    回跳地址，如 haZmxyA://?params=..&sign=..
	 * @param prefix 回跳地址的前缀
	 * @return [params, sign]，没有的参数为 ""
	 */
	public String[] getZmxySchemeParams(String url, String prefix) {
		String[] result = new String[] { "", "" };
		String query = url.startsWith(prefix) ? url.substring(prefix.length()) : url;
		if (query.startsWith("?")) {
			query = query.substring(1);
		}
		// Splitting on & before decoding keeps an encoded %26 inside its value; if a key repeats,
		// its last value is kept.
		for (String pair : query.split("&")) {
			if (pair.startsWith("params=")) {
				result[0] = Uri.decode(pair.substring("params=".length()));
			} else if (pair.startsWith("sign=")) {
				result[1] = Uri.decode(pair.substring("sign=".length()));
			}
		}
		return result;
	}
}
