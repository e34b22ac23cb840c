/*
 * Keeps string key-value pairs in SharedPreferences, either in one file named DataDictionary or in
 * a per-user file. The per-user file name joins that prefix, the "user_account" value from
 * ZjsyDataDictionary and the application version code. Every call opens the preferences again, so
 * the per-user methods follow whichever account is stored at the moment of the call, and missing
 * keys read as "".
 */
package com.gardetia.hoperun.intelligenceportal_demo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

/**
 * 
 * 将公共信息存储在手机本地
 * 
 */
public class DataDictionary {
	/**
	 * newInstance keeps the first instance it makes and ignores the context passed on later calls;
	 * the public constructor can still create separate instances.
	 */
	public static DataDictionary mDataDictionary;

	public static final String DataDictionaryName = "DataDictionary";
	
	private Context mContext;

	public static DataDictionary newInstance(Context c){
		if(mDataDictionary==null){
			mDataDictionary = new DataDictionary(c);
		}
		return mDataDictionary;
	}
	

	public DataDictionary(Context c) {
		this.mContext = c;
	}

	/**
	 * 保存数据
	 * 
	 * @param key
	 *            字典类型的name
	 * @param value
	 *            字典类型的value
	 */
	public void saveDataDictionary(String key, String value) {
		SharedPreferences mSharedPreferences;
		// commit writes the change to storage synchronously before returning.
		mSharedPreferences = mContext.getSharedPreferences(DataDictionaryName,
				Context.MODE_PRIVATE);

		// 定义SharedPreferences 对象
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// 设置并行所有的SHARE 类的数据集合
		editor.putString(key, value);
		// 提交所有存入的数据
		editor.commit();
	}

	/**
	 * 获取字典type
	 * 
	 * @param key
	 * @return value
	 */
	public String getDataDictionary(String key) {
		String value = "";
		
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(DataDictionaryName,
				Context.MODE_PRIVATE);
		// 获取SHARE 类的数据集合中type 对应的值
		value = mSharedPreferences.getString(key, "");
		
		return value;
	}
	
	/**
	 * 保存数据--身份账户信息
	 * 
	 * @param key
	 *            字典类型的name
	 * @param value
	 *            字典类型的value
	 */
	public void saveDataDictionaryUser(String key, String value) {
		String userName = ZjsyDataDictionary.getInstance(mContext).getDataDictionary("user_account");
		// Example: account "abc" with version code 5 uses the file "DataDictionaryabc5", so a new
		// version code starts with an empty per-user file.
		String userDictionaryName = "DataDictionary"+userName+IpApplication.getVersionCode();
		SharedPreferences mSharedPreferences;
		mSharedPreferences = mContext.getSharedPreferences(userDictionaryName,
				Context.MODE_PRIVATE);

		// 定义SharedPreferences 对象
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// 设置并行所有的SHARE 类的数据集合
		editor.putString(key, value);
		// 提交所有存入的数据
		editor.commit();
	}
	
	/**
	 * 获取字典type--身份账户信息
	 * 
	 * @param key
	 * @return value
	 */
	public String getDataDictionaryUser(String key) {
		String value = "";
		
		String userName = ZjsyDataDictionary.getInstance(mContext).getDataDictionary("user_account");
		String userDictionaryName = "DataDictionary"+userName+IpApplication.getVersionCode();
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(userDictionaryName,
				Context.MODE_PRIVATE);
		// 获取SHARE 类的数据集合中type 对应的值
		value = mSharedPreferences.getString(key, "");
		
		return value;
	}
}
