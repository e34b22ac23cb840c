package com.gardetia.hoperun.intelligenceportal_extends.recorddb;

import android.content.ContentValues;
import android.content.Context;

import com.gardetia.hoperun.intelligenceportal.IpApplication;

/**
 * 本地操作日志（record.db），由 UploadClientLog 上传
 */
public class RecordManager {

	private static RecordManager mInstance;

	private RecordHelper helper;

	private RecordManager(Context context) {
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
	public synchronized void addRecord(String operator, String moduleId, String description) {
		try {
			ContentValues values = new ContentValues();
			values.put(RecordHelper.logClass, RecordDict.LogClass_Operator);
			values.put(RecordHelper.timeStamp, String.valueOf(System.currentTimeMillis()));
			values.put(RecordHelper.userId, IpApplication.getInstance().getUserId_2());
			values.put(RecordHelper.moduleId, moduleId);
			values.put(RecordHelper.operator, operator);
			values.put(RecordHelper.description, description);
			helper.getWritableDatabase().insert(RecordHelper.TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
