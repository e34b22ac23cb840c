package com.gardetia.pukou.exception;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * Replaces the process-wide default handler; the previous handler is kept and called after
	 * the error is printed, so the process ends as it would without this handler.
	 */
	public static void init(Context context) {
		CrashHandler ch = new CrashHandler();
		ch.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(ch);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		//捕获异常信息
		ex.printStackTrace();
		long tid = thread.getId();
		String msg = ex.getMessage();
		ex.getStackTrace();
		System.out.println("--->>---"+tid+"message:"+msg);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

}
