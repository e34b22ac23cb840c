/*
 * Opens and creates the SQLite database record.db for log records. It has one table for full log
 * rows and one single-column table of log numbers. getInstance hands out one shared helper.
 * onCreate runs both CREATE statements on a fresh database, and onUpgrade drops and recreates both
 * tables, so any version bump discards every stored log.
 */
package com.gardetia.hoperun.intelligenceportal_extends.recorddb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes onUpgrade run on existing installs, which deletes all stored rows.
	 */
	private static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "record.db";// 数据库名称
	public static final String TABLE_NAME = "recordinfo";
	public static final String TABLE_NAME_NUM = "recordinfonum";

	/* 字段属性 */
	public static final String id = "id"; // 标识
	public static final String logClass = "logClass"; // 日志分类
	public static final String timeStamp = "timeStamp"; // 日志时间戳
	public static final String userId = "userId"; // 该操作属于的用户
	public static final String longitude = "longitude"; // 经度
	public static final String latitude = "latitude"; // 纬度
	/**
	 * This name is a column in both tables: varchar(20) in recordinfo and integer in
	 * recordinfonum.
	 */
	public static final String logNumber = "logNumber"; // 日志序号
	public static final String moduleId = "moduleId"; // 模块ID
	public static final String moduleIdExt = "moduleIdExt"; // 模块ID扩展
	public static final String operator = "operator"; // 操作
	public static final String description = "description"; // 描述
	public static final String exceptionInfo = "exceptionInfo"; // 异常信息

	/* SQL字段 */
	String sql = "create table if not exists " + TABLE_NAME + " (" + id
			+ " integer primary key autoincrement," + logClass + " integer,"
			+ timeStamp + " varchar(20)," + userId + " varchar(100)," + longitude
			+ " varchar(20)," + latitude + " varchar(20)," + logNumber
			+ " varchar(20)," + moduleId + " varchar(20)," + moduleIdExt
			+ " varchar(20)," + operator + " varchar(20)," + description
			+ " varchar(100)," + exceptionInfo + " varchar(5000))";
	/**
	 * The second table has only the logNumber column and no key, so duplicate values are allowed.
	 */
	String SqlLogNum = "create table if not exists " + TABLE_NAME_NUM + " ("
			+ logNumber + " integer)";

	public RecordHelper(Context context) {
		// The null CursorFactory selects the default cursor, and the file is opened only when a
		// readable or writable database is first requested.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static RecordHelper mInstance;

	/**
	 * Lazy and synchronized: the helper is built with the first caller's Context, and contexts
	 * passed on later calls are ignored.
	 */
	public static synchronized RecordHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RecordHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because of "if not exists", each statement does nothing when its table is already
		// present.
		db.execSQL(sql);
		db.execSQL(SqlLogNum);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first is needed, because otherwise "if not exists" would skip the creates and
		// keep the old schema.
		db.execSQL("drop table if exists " + TABLE_NAME);
		db.execSQL("drop table if exists " + TABLE_NAME_NUM);

		db.execSQL(sql);
		db.execSQL(SqlLogNum);
	}
}
