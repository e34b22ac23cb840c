/*
 * Checks connectivity and shows a toast that tells "no network" apart from "request failed". It
 * also clears the cookies held by WebView and by the default java.net cookie handler.
 * showNetWorkError reuses isNetworkAvailable to choose its message.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.gardetia.pukou.utils.ToastUtils;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * 网络状态与网络错误提示
 */
public class NetworkUtils {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // The system service is looked up through the application context, so the manager is not
        // tied to the caller's activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // An active network that is still connecting or is disconnected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 提交前的网络检查：没有可用网络时返回 false
     */
    public static boolean checkNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 请求失败时的统一提示：无网络时提示检查网络，否则提示稍后重试
     */
    public static void showNetWorkError(Context context) {
        if (context == null) {
            return;
        }
        if (isNetworkAvailable(context)) {
            ToastUtils.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.makeText(context, "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 清除网页（WebView）和 java.net 请求保存的 Cookie
     */
    public static void clearCookies() {
        try {
            android.webkit.CookieManager webCookies = android.webkit.CookieManager.getInstance();
            // A null callback removes the cookies without a notification; flush then writes the
            // emptied store to storage.
            webCookies.removeAllCookies(null);
            webCookies.flush();
        } catch (RuntimeException e) {
            // 设备上没有可用的 WebView 时没有网页 Cookie 可清
            e.printStackTrace();
        }
        CookieHandler handler = CookieHandler.getDefault();
        // Only a java.net.CookieManager exposes a cookie store; when there is no default handler,
        // or it is another type, nothing is removed.
        if (handler instanceof CookieManager) {
            ((CookieManager) handler).getCookieStore().removeAll();
        }
    }
}
