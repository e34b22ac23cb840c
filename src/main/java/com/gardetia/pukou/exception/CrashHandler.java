package com.gardetia.pukou.exception;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

	/**
	 * Replaces the process-wide default handler; the previous handler is neither kept nor called.
	 */
	public static void init(Context context) {
		CrashHandler ch = new CrashHandler();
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
	}

}
