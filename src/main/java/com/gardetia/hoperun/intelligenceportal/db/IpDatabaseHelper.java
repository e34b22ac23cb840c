/*
 * Creates and upgrades the plain SQLite file named in DbUrl without ORMLite, using raw SQL strings
 * built from DbUrl's constants. onCreate issues four CREATE TABLE IF NOT EXISTS statements.
 * onUpgrade drops three of those tables and reruns onCreate, so upgrading recreates them empty
 * while the ring table keeps its rows.
 */
package com.gardetia.hoperun.intelligenceportal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IpDatabaseHelper extends SQLiteOpenHelper {

	public IpDatabaseHelper(Context context) {
		super(context, DbUrl.DATABASE_NAME, null, DbUrl.DATABASE_VERSION);
	}

	public IpDatabaseHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce varchar lengths; these columns get text affinity, so longer
		// values are stored whole.
		db.execSQL("create table if not exists " + DbUrl.TABLE_NAME
				+ "(openId varchar(100)," + "displayName varchar(100),"
				+ "version varchar(100),"
				+ " _id INTEGER PRIMARY KEY AUTOINCREMENT)");
		// 创建缓存
		db.execSQL(DATABASE_CREATE);
		// 创建提醒表
		db.execSQL("create table if not exists "
				+ DbUrl.TABLE_RING
				+ "("
				+ DbUrl.RING_TASKID
				+ " varchar(100),"
				+ DbUrl.RING_CREATETIME
				+ " varchar(100),"
				+ DbUrl.RING_REMINDTIME
				+ " varchar(100),"
				+ DbUrl.RING_CONTENT
				+ " varchar(100),"
				+ DbUrl.RING_ISRING + " varchar(4))");
		// 创建定位上传列表
		db.execSQL(DATABASE_CREATE_LOCATIONUPLOAD);
	}

	private static final String DATABASE_CREATE = "create table if not exists "
			+ DbUrl.TABLE_NAME_IMAGE
			+ " ("
			+ "_id integer primary key autoincrement, "
			+ DbUrl.KEY_URL + " text, " + DbUrl.KEY_PATH + " text, "
			+ DbUrl.KEY_CATEGORY + " integer);";

	private static final String DATABASE_CREATE_LOCATIONUPLOAD = "create table if not exists "
			+ DbUrl.TABLE_NAME_LOCATIONUPLOAD
			+ " ("
			+ DbUrl.LOCATION_ID
			+ "  integer primary key autoincrement,"
			+ DbUrl.LOCATION_UUID
			+ " text,"
			+ DbUrl.LOCATION_LATITUTE
			+ " text,"
			+ DbUrl.LOCATION_LONGITUDE
			+ " text,"
			+ DbUrl.LOCATION_CREATETIME
			+ " text,"
			+ DbUrl.LOCATION_UPLOADSTATUS
			+ " text,"
			+ DbUrl.LOCATION_USERID
			+ " text,"
			+ DbUrl.LOCATION_MOUDLEKEY
			+ " text,"
			+ DbUrl.LOCATION_UPLOADTYPE + " text);";

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs for any old version, with no per-version steps; table_ring is not dropped, and the
		// IF NOT EXISTS in onCreate leaves it as it was.
		db.execSQL("DROP TABLE IF EXISTS " + DbUrl.TABLE_NAME_IMAGE);
		db.execSQL("DROP TABLE IF EXISTS " + DbUrl.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DbUrl.TABLE_NAME_LOCATIONUPLOAD);

		onCreate(db);
	}
}
