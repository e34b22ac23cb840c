/*
 * Stores operation and exception log entries in a local SQLite table, and lets an uploader read
 * them in id order, delete the uploaded ones and trim the table. The public add methods build
 * column values and pass them to insert, which adds the log class, the time and the current user.
 * Insert, query, delete and trim are synchronized on the single instance, so they never
 * interleave.
 */
package com.gardetia.hoperun.intelligenceportal_extends.recorddb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardetia.hoperun.intelligenceportal.IpApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地操作日志（record.db），由 UploadClientLog 上传
 */
public class RecordManager {

	/** 本地最多保留的日志条数，超出时删除最早的 */
	private static final int MAX_COUNT = 1000;

	private static RecordManager mInstance;

	private RecordHelper helper;

	private RecordManager(Context context) {
		// Passes the application context, so the helper is never given an Activity.
		helper = RecordHelper.getInstance(context.getApplicationContext());
	}

	public static synchronized RecordManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RecordManager(context);
		}
		return mInstance;
	}

	/**
	 * 记录一条操作日志
	 * @param operator 操作（RecordDict.OperatorDict）
	 * @param moduleId 模块
	 * @param description 描述
	 */
	public void addRecord(String operator, String moduleId, String description) {
		ContentValues values = new ContentValues();
		values.put(RecordHelper.moduleId, moduleId);
		values.put(RecordHelper.operator, operator);
		values.put(RecordHelper.description, description);
		insert(RecordDict.LogClass_Operator, values);
	}

	/** 登录相关的操作日志 */
	public void addLogin(String operator, String description) {
		// Login entries carry an empty module id.
		addRecord(operator, "", description);
	}

	/** 第三方应用授权登录 */
	public void add3PartLogin(String appName) {
		// The app name goes into the module id column, and the description is left empty.
		addRecord(RecordDict.OperatorDict.The3PartLogin, appName, "");
	}

	/** 记录一条异常日志 */
	public void addException(String exceptionInfo) {
		ContentValues values = new ContentValues();
		values.put(RecordHelper.exceptionInfo, exceptionInfo);
		insert(RecordDict.LogClass_Exception, values);
	}

	/** 补上日志类别、时间和当前用户后写入 */
	private synchronized void insert(int logClass, ContentValues values) {
		try {
			values.put(RecordHelper.logClass, logClass);
			// The time is wall-clock milliseconds, stored as text.
			values.put(RecordHelper.timeStamp, String.valueOf(System.currentTimeMillis()));
			values.put(RecordHelper.userId, IpApplication.getInstance().getCurUserId());
			helper.getWritableDatabase().insert(RecordHelper.TABLE_NAME, null, values);
		} catch (Exception e) {
			// Failures are only printed, so writing a log never breaks the caller's flow.
			e.printStackTrace();
		}
	}

	/** 待上传的全部日志，按记录先后 */
	public synchronized List<RecordEntity> queryRecord() {
		List<RecordEntity> list = new ArrayList<RecordEntity>();
		Cursor cursor = helper.getReadableDatabase().query(RecordHelper.TABLE_NAME, null, null, null,
				null, null, RecordHelper.id);
		try {
			while (cursor.moveToNext()) {
				list.add(new RecordEntity(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 删除已上传的日志 */
	public synchronized void deleteRecord(List<RecordEntity> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		// One transaction: either every listed row is deleted or none is; an empty list commits
		// nothing.
		try {
			for (RecordEntity entity : list) {
				db.delete(RecordHelper.TABLE_NAME, RecordHelper.id + " = ?",
						new String[]{String.valueOf(entity.getId())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 检查设备日志数量：只保留最新的 MAX_COUNT 条 */
	public synchronized void checkMax() {
		// Deletes every row whose id is not among the MAX_COUNT largest; with ids 1 to 1005, the
		// subquery keeps 6 to 1005, so ids 1 to 5 are removed.
		helper.getWritableDatabase().execSQL("delete from " + RecordHelper.TABLE_NAME + " where "
				+ RecordHelper.id + " not in (select " + RecordHelper.id + " from " + RecordHelper.TABLE_NAME
				+ " order by " + RecordHelper.id + " desc limit ?)", new Object[]{MAX_COUNT});
	}
}
