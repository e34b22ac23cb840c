/*
 * Holds one navigation session's settings (frequency, timeout in seconds, key, url) and its
 * notification state, and reports navigation events to a web page by loading javascript: URLs into
 * a WebView. The instance methods take the WebView from the stack set with setStack and pass it to
 * the static callbacks, which build calls to mynjNaviQuery, mynjNaviStart, mynjNaviStop and
 * mynjNaviShow. The query, stop and GPS callbacks read the application-wide params from
 * IpApplication rather than this instance. startNavigationNotify must run first: it stamps the
 * time that isTimeOut measures against.
 */
package com.gardetia.hoperun.intelligenceportal.model.navigation;

import android.webkit.WebView;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.WebViewStack;

/**
 * 导航参数 以及控制状态
 */
public class NavigationParams {
	public static final int DEFAULT_FREQUENCY = 5;
	public static final int DEFAULT_TIMEOUT = 300;

	/** 频率 */
	private int frequency;
	/** 有效时间 单位：秒 */
	private int timeout;
	private String key;
	private String url;
	/** 最后一次导航成功时间 */
	private long lastNavigationSuccessTime = -1;
	/** 最后一次gps 成功时间 */
	private long lastGPSSuccessTime;
	/** 是否已通知启动导航 */
	private boolean isStartNavigationNotified = false;

	/**
	 * Source of the WebView that receives notifications; while it is null, or has no active view,
	 * the instance notify methods send nothing.
	 */
	private WebViewStack mStack;

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;

	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void gpsSuccess() {
		lastGPSSuccessTime = System.currentTimeMillis();
	}

	public WebViewStack getStack() {
		return mStack;
	}

	public void setStack(WebViewStack mStack) {
		this.mStack = mStack;
	}

	/**
	 * A null view is ignored. If the application has params, it sends "0", "success" and the
	 * global key; otherwise it sends "1", "fail" and an empty key.
	 */
	public static void naviQueryCallback(WebView v) {
		if (v == null) {
			return;
		}
		if (IpApplication.getInstance().getNavigationParams() != null) {
			v.loadUrl("javascript:mynjNaviQuery('" + "0" + "','" + "success"
					+ "','"
					+ IpApplication.getInstance().getNavigationParams().getKey()
					+ "')");
		} else {
			v.loadUrl("javascript:mynjNaviQuery('" + "1" + "','" + "fail"
					+ "','" + "" + "')");
		}
	}

	/**
	 * Sends at most once per instance. The flag and timestamp are set even when no WebView was
	 * available, so a start notice dropped here is never retried. The timestamp also restarts the
	 * isTimeOut clock.
	 */
	public void startNavigationNotify() {
		if (isStartNavigationNotified) {
			return;
		}
		WebViewStack stack = mStack;
		if (stack != null) {
			WebView webView = stack.getActivie();
			if (webView != null) {
				naviStartCallback(webView, "0", "success", key);
			}
		}
		lastNavigationSuccessTime = System.currentTimeMillis();
		isStartNavigationNotified = true;
	}

	public void stopNavigationNotify() {
		WebViewStack stack = mStack;
		if (stack != null) {
			WebView webView = stack.getActivie();
			if (webView != null) {
				naviStopCallback(webView);
			}
		}
	}

	/**
	 * Unlike the query and stop callbacks, v is not null-checked here. The key is concatenated as
	 * given, so a null key reaches the page as the text null.
	 */
	public static void naviStartCallback(WebView v, String resultCode,
			String resultMsg, String key) {
		IpApplication.getInstance().getNavigationParams();
		System.out.println("----navigation--start----" + "resultCode:"
				+ resultCode + "msg:" + resultMsg + "key:" + key);
		v.loadUrl("javascript:mynjNaviStart('" + resultCode + "','" + resultMsg
				+ "','" + key + "')");
	}

	/**
	 * Always reports "0" and "success"; only the key varies, taken from the global params or left
	 * empty when there are none.
	 */
	public static void naviStopCallback(WebView v) {
		if (v == null) {
			return;
		}
		if (IpApplication.getInstance().getNavigationParams() != null) {
			v.loadUrl("javascript:mynjNaviStop('" + "0" + "','" + "success"
					+ "','"
					+ IpApplication.getInstance().getNavigationParams().getKey()
					+ "')");
		} else {
			v.loadUrl("javascript:mynjNaviStop('" + "0" + "','" + "success"
					+ "','" + "" + "')");
		}
	}

	/**
	 * Forwards the position values to the active WebView, if there is one.
	 */
	public void gpsUploadSuccessNotify(String resultCode, String msg,
			String lon, String lat, String direction, String speed) {
		WebViewStack mStack = this.mStack;
		if (mStack != null) {
			WebView webView = mStack.getActivie();
			if (webView != null) {
				naviGPSUploadSuccessCallback(webView, resultCode, msg, lon,
						lat, direction, speed);
			}
		}
	}

	/**
	 * Sends only when application-wide params exist, whatever this instance holds; v must be
	 * non-null. All six values are passed to the page as quoted strings.
	 */
	public void naviGPSUploadSuccessCallback(WebView v, String resultCode,
			String resultMsg, String lon, String lat, String direction,
			String speed) {
		if (IpApplication.getInstance().getNavigationParams() != null) {
			IpApplication.getInstance().getNavigationParams();
			v.loadUrl("javascript:mynjNaviShow('"
					+ resultCode
					+ "','"
					+ resultMsg
					+ "','"
					+ lon
					+ "','"
					+ lat
					+ "','"
					+ direction
					+ "','"
					+ speed
					+ "')");

		} else {
			return;
		}
	}

	/**
	 * Elapsed milliseconds are compared with timeout × 1000. For example, with timeout 300 the
	 * threshold is 300000, so 300001 ms after the start notice gives true. Before
	 * startNavigationNotify the stamp is -1, so the elapsed time is the whole epoch time and the
	 * result is true for any ordinary timeout.
	 */
	public boolean isTimeOut() {
		long timeoutTemp = System.currentTimeMillis()
				- lastNavigationSuccessTime;
		System.out.println("----navigation---isTimeOut--" + timeoutTemp + "||"
				+ (timeoutTemp > (timeout * 1000)));
		return timeoutTemp > (timeout * 1000);
	}

	/**
	 * Produces query-string form such as frequency=5&timeout=300&key=…&url=…; the values are not
	 * URL-encoded.
	 */
	@Override
	public String toString() {
		return "frequency=" + frequency + "&timeout=" + timeout + "&key="
				+ key + "&url=" + url;
	}

}
