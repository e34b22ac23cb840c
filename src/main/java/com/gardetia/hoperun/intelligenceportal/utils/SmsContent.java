/*
 * ContentObserver that, on each inbox change, reads the body of the newest SMS and posts it to the
 * handler as message 1.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 短信收件箱监听：收件箱有变化时读出最新一条短信的内容，以 Message(what = 1, obj = 短信内容) 交给 handler。
 */
public class SmsContent extends ContentObserver {

	private final Activity activity;
	private final Handler handler;

	public SmsContent(Activity activity, Handler handler) {
		// Passing the handler to super makes onChange run on the handler's thread.
		super(handler);
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			// Sorting by date, newest first, puts the latest message at the front for moveToFirst;
			// an empty inbox sends nothing.
			if (cursor != null && cursor.moveToFirst()) {
				handler.obtainMessage(1, cursor.getString(cursor.getColumnIndex("body"))).sendToTarget();
			}
		} catch (SecurityException e) {
			// 没有读短信权限时不自动填写
			e.printStackTrace();
		} finally {
			// Closed in finally so the cursor is released even when reading it throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
