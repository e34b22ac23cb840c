/*
 * Sends each caught exception to two places: the log through LogUtil, and RecordManager's stored
 * exception text, which is the message, a newline and the full stack trace. i only writes an info
 * log line.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.util.Log;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal_extends.recorddb.RecordManager;

/**
 * 记录运行中捕获的异常：写日志，并存为设备异常日志（随设备日志上传）
 */
public class ErrorTracker {

	/**
	 * @param e 捕获的异常
	 * @param cls 出错的类
	 * @param message 出错的位置和数据
	 */
	public static void e(Throwable e, Class cls, String message) {
		LogUtil.e(cls.getSimpleName(), message, e);
		// Gets the context from IpApplication.getInstance, so callers need no Context of their
		// own.
		RecordManager.getInstance(IpApplication.getInstance()).addException(message + "\n" + Log.getStackTraceString(e));
	}

	public static void i(String tag, Class<?> cls, String message) {
		Log.i(tag, cls.getSimpleName() + " " + message);
	}

	/**
	 * @param e 捕获的异常
	 * @param application 出错时的应用
	 * @param message 出错的位置和数据
	 */
	public static void e_crash(Exception e, IpApplication application, String message) {
		// Uses the package name as the log tag and the passed-in application for RecordManager,
		// unlike e, which uses the class name.
		LogUtil.e(application.getPackageName(), message, e);
		RecordManager.getInstance(application).addException(message + "\n" + Log.getStackTraceString(e));
	}
}
