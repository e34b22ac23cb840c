/*
 * Singleton holder for configuration data. It keeps the guide, plug and version holders that
 * ConfigMethod.parseConfig fills, and readers that turn strings cached in DataDictionary back into
 * JSON. Each reader rebuilds its value from the stored string on every call; the array and object
 * readers return null when building fails.
 */
package com.gardetia.hoperun.intelligenceportal.constants;

import android.content.Context;

import com.gardetia.hoperun.intelligenceportal.model.city.config.GuideConfig;
import com.gardetia.hoperun.intelligenceportal.model.city.config.PlugConfig;
import com.gardetia.hoperun.intelligenceportal.model.city.config.VersionCt;
import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConstConfig {
	private static ConstConfig mConstConfig;

	public static ConstConfig getInstance() {
		if (mConstConfig == null) {
			mConstConfig = new ConstConfig();
		}
		return mConstConfig;
	}

	public ConstConfig() {

	}



	/** 配置更新id **/
	public static final String GuideUpId = "guideUpId";
	/**
	 * These names serve both as the DataDictionary keys and as the JSON field names that
	 * parseConfig reads for the update ids.
	 */
	public static final String PlugUpId = "plugUpId";

	public static final String CityUpdateId = "cityUpdateId";
	public static final String MyUpdateId = "myUpdateId";

	public static final String ConfigUpId = "configUpId";
	public static final String VersionUpId = "versionUpId";

	/** 配置信息 **/

	public static final String templateVer = "templateVer";
	public static final String templateData = "templateData";

	/**
	 * ConfigMethod.parseConfig clears and refills these lists and overwrites the fields of
	 * mVersionCt in place, so every caller shares the same instances.
	 */
	public List<GuideConfig> guideList = new ArrayList<GuideConfig>();
	public List<PlugConfig> plugList = new ArrayList<PlugConfig>();
	public VersionCt mVersionCt = new VersionCt();



	// 常量配置列表
	public JSONArray getConfigList(Context mContext){
		JSONArray configList = null;
		try {
			// Only JSONException is caught here, while getVersionCt and getPlugList catch any
			// Exception; in each case a failure returns null.
			configList= new JSONArray(DataDictionary.newInstance(mContext).getDataDictionary("ConfigList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return configList;

	}

	// 新手引导列表
	public String getGuideList(Context mContext){
		// Returned as the raw stored string, without parsing.
		return DataDictionary.newInstance(mContext).getDataDictionary("guideList");

	}


	// 版本检测
	public JSONObject getVersionCt(Context mContext){
		JSONObject versionCt = null;
		try {
			versionCt= new JSONObject(DataDictionary.newInstance(mContext).getDataDictionary("versionCt"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCt;

	}


	// 插件列表
	public JSONArray getPlugList(Context mContext){
		JSONArray plugList = null;
		try {
			plugList= new JSONArray(DataDictionary.newInstance(mContext).getDataDictionary("plugList"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plugList;

	}

	/** 城市云底部菜单**/
	public static final String MenuType_CITY = "0";
	public static final String MenuType_MY = "1";
	public static final String MenuType_MORE= "2";

}
