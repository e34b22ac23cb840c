/*
 * Copies one row of the record table from a Cursor into read-only fields, looking up each column
 * by its RecordHelper name.
 */
package com.gardetia.hoperun.intelligenceportal_extends.recorddb;

import android.database.Cursor;

/**
 * record.db 中的一条日志
 */
public class RecordEntity {

	/**
	 * The row id, which RecordManager.deleteRecord later uses to delete exactly this row.
	 */
	private long id;
	private int logClass;
	private String timeStamp;
	private String userId;
	private String longitude;
	private String latitude;
	private String moduleId;
	private String operator;
	private String exceptionInfo;

	/**
	 * Package-private, so only recorddb code builds entities; the cursor must be positioned on a
	 * row that has every listed column.
	 */
	RecordEntity(Cursor cursor) {
		id = cursor.getLong(cursor.getColumnIndex(RecordHelper.id));
		logClass = cursor.getInt(cursor.getColumnIndex(RecordHelper.logClass));
		timeStamp = cursor.getString(cursor.getColumnIndex(RecordHelper.timeStamp));
		userId = cursor.getString(cursor.getColumnIndex(RecordHelper.userId));
		longitude = cursor.getString(cursor.getColumnIndex(RecordHelper.longitude));
		latitude = cursor.getString(cursor.getColumnIndex(RecordHelper.latitude));
		moduleId = cursor.getString(cursor.getColumnIndex(RecordHelper.moduleId));
		operator = cursor.getString(cursor.getColumnIndex(RecordHelper.operator));
		exceptionInfo = cursor.getString(cursor.getColumnIndex(RecordHelper.exceptionInfo));
	}

	public long getId() {
		return id;
	}

	public int getLogClass() {
		return logClass;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getUserId() {
		return userId;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getOperator() {
		return operator;
	}

	public String getExceptionInfo() {
		return exceptionInfo;
	}
}
