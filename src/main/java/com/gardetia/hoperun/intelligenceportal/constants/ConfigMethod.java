/*
 * Receives the server's configuration response and spreads it into shared application state. A
 * Handler checks message code 2984, turns the response header's retStatus into a success flag, and
 * sends only successful bodies through onPostHandle to parseConfig. parseConfig saves six update
 * ids to DataDictionary and fills IpApplication.configMap and the guide, plug and version holders
 * of the ConstConfig singleton. The separate load methods take JSON pieces that have already been
 * extracted and refresh the config map, the guide image download, PlugUtil.versionMap and the
 * new-version record on IpApplication. getInstance keeps the first Context it is given for every
 * later call.
 */
package com.gardetia.hoperun.intelligenceportal.constants;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.model.ParseResponse;
import com.gardetia.hoperun.intelligenceportal.model.city.config.Config;
import com.gardetia.hoperun.intelligenceportal.model.city.config.GuideConfig;
import com.gardetia.hoperun.intelligenceportal.model.city.config.PlugConfig;
import com.gardetia.hoperun.intelligenceportal.model.city.plug.PlugVersion;
import com.gardetia.hoperun.intelligenceportal.net.image.AdImageDownLoader;
import com.gardetia.hoperun.intelligenceportal.utils.plug.PlugUtil;
import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;
import com.gardetia.pukou.activities.NewMainActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigMethod {
	private Context mContext;
	private static ConfigMethod mConfigMethod;

	/**
	 * Creates the shared instance lazily; a Context passed on any later call is ignored.
	 */
	public static ConfigMethod getInstance(Context context) {
		if (mConfigMethod == null) {
			mConfigMethod = new ConfigMethod(context);
		}
		return mConfigMethod;
	}

	public ConfigMethod(Context mContext) {
		this.mContext = mContext;
	}



	private Handler configHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are dropped. A null obj is passed on as an empty
			// body with flag -1, and a non-zero retStatus is passed on with ret false, so in both
			// cases onPostHandle parses nothing.
			if (msg.what == 2984) {
				if (msg.obj != null) {
					ParseResponse response = (ParseResponse) msg.obj;
					int flag = response.getHeader().getRetStatus();
					if (flag == 0) {
						onPostHandle(msg.what, response.getBody(), true, 0);
					} else {
						onPostHandle(msg.what, response.getBody(), false, flag);
					}
				} else {
					onPostHandle(msg.what, "", false, -1);

				}
			}
		}

	};



	protected void onPostHandle(int netType, Object data, boolean ret, int flag) {

		// Failed responses are ignored, so shared config state stays as it was; code 2984 is the
		// only case with a branch.
		if (ret == true) {
			switch (netType) {
			case 2984:
				System.out.println("----parseConfig-------");
				parseConfig(data);
				break;

			default:
				break;
			}
		}

	}


	public void parseConfig(Object data) {
		// The body must be a JSONObject or the cast throws. optString yields an empty string for a
		// missing key, so an absent update id is saved as an empty string and overwrites the
		// earlier value.
		JSONObject resbody = (JSONObject) data;

		DataDictionary.newInstance(mContext).saveDataDictionary(
				ConstConfig.GuideUpId, resbody.optString("guideUpId"));
		DataDictionary.newInstance(mContext).saveDataDictionary(
				ConstConfig.ConfigUpId, resbody.optString("configUpId"));
		DataDictionary.newInstance(mContext).saveDataDictionary(
				ConstConfig.VersionUpId, resbody.optString("versionUpId"));
		DataDictionary.newInstance(mContext).saveDataDictionary(
				ConstConfig.PlugUpId, resbody.optString("plugUpId"));
		DataDictionary.newInstance(mContext).saveDataDictionary(
				ConstConfig.CityUpdateId, resbody.optString("cityUpdateId"));
		DataDictionary.newInstance(mContext).saveDataDictionary(
				ConstConfig.MyUpdateId, resbody.optString("myUpdateId"));


		// 常量信息
		JSONArray configArray = resbody.optJSONArray("ConfigList");
		// A missing or empty ConfigList leaves the previous configMap in place. Otherwise a new
		// map replaces it, and when a key repeats the last entry wins.
		if ((configArray!=null)&&(configArray.length()!=0)) {
			IpApplication.configMap= new HashMap<String, Config>();
			for (int i= 0;i<configArray.length();i++) {
				JSONObject object = configArray.optJSONObject(i);
				Config config= new Config();
				config.setKey(object.optString("key"));
				config.setValue(object.optString("value"));
				IpApplication.configMap.put(object.optString("key"), config);
			}
		}


		// 新手引导
		JSONArray guideArray = resbody.optJSONArray("guideList");
		// guideList and plugList are cleared only when the response carries a non-empty array, so
		// an empty array keeps the old entries.
		if ((guideArray!=null)&&(guideArray.length()!=0)) {
			ConstConfig.getInstance().guideList.clear();
			for (int i= 0;i<guideArray.length();i++) {
				JSONObject object = guideArray.optJSONObject(i);
				GuideConfig guideConfig= new GuideConfig();
				guideConfig.setPicName(object.optString("picName"));
				guideConfig.setStartTime(object.optString("startTime"));
				guideConfig.setEndTime(object.optString("endTime"));
				ConstConfig.getInstance().guideList.add(guideConfig);
			}
		}


		// 插件列表
		JSONArray plugArray = resbody.optJSONArray("plugList");
		if ((plugArray!=null)&&(plugArray.length()!=0)) {
			ConstConfig.getInstance().plugList.clear();
			for (int i= 0;i<plugArray.length();i++) {
				JSONObject object = plugArray.optJSONObject(i);
				PlugConfig plugConfig= new PlugConfig();
				plugConfig.setCurVersion(object.optString("curVersion"));
				plugConfig.setDownloadpath(object.optString("downloadpath"));
				plugConfig.setRemark(object.optString("remark"));
				plugConfig.setVersionName(object.optString("versionName"));
				plugConfig.setVersionPlug(object.optString("versionPlug"));
				ConstConfig.getInstance().plugList.add(plugConfig);
			}
		}

		// APP版本检测
		JSONObject versionJsonObject = resbody.optJSONObject("versionCt");
		// The fields of the existing mVersionCt object are overwritten in place, so anything
		// holding that reference sees the new values.
		if (versionJsonObject!=null) {
			ConstConfig.getInstance().mVersionCt.setCurVersion(versionJsonObject.optString("curVersion"));
			ConstConfig.getInstance().mVersionCt.setDownloadpath(versionJsonObject.optString("downloadpath"));
			ConstConfig.getInstance().mVersionCt.setRemark(versionJsonObject.optString("remark"));
			ConstConfig.getInstance().mVersionCt.setUpgradeFlag(versionJsonObject.optString("upgradeFlag"));
		}

	}


	public void loadConfigList(JSONArray configArray){
		try {
			if ((configArray!=null)&&(configArray.length()!=0)) {
				// The map is replaced before the loop, so an exception partway through leaves it
				// partly filled; the catch only prints the trace.
				IpApplication.configMap= new HashMap<String, Config>();
				for (int i= 0;i<configArray.length();i++) {
					JSONObject object = configArray.optJSONObject(i);
					Config config= new Config();
					String key= object.optString("key");
					String value= object.optString("value");
					config.setKey(key);
					config.setValue(value);
					IpApplication.configMap.put(object.optString("key"), config);

					// Two keys are also copied out while building the map: authLoginKey goes into
					// DataDictionary and barCodeResultTimerInterval goes into IpApplication's net
					// config.
					if ("authLoginKey".equals(key)) {
						DataDictionary.newInstance(IpApplication.getInstance()).saveDataDictionary(
								"authLoginKey", value);
					}
					// 二维码认证获取登录状态次数和时间间隔
					if ("barCodeResultTimerInterval".equals(key)) {
						IpApplication.getInstance().saveNetConfig("barCodeResultTimerInterval", value);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void loadGuideList(String guideList){
		try {
			// Null or empty input skips the download; any exception from building or starting the
			// downloader is caught and printed.
			if (guideList!=null&&guideList.length()>0) {
				new AdImageDownLoader(mContext, guideList).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void loadPlugList(JSONArray resList){
		try {
			// versionMap is reset first, so a null resList throws at length(), is caught, and
			// leaves the map empty. Each element is read back as a string and parsed by Gson, then
			// keyed by versionPlug; a later duplicate replaces an earlier one.
			PlugUtil.versionMap= new HashMap<String, PlugVersion>();
			PlugVersion plugVersion;
			Gson gson = new Gson();
			int cnt= resList.length();
			for (int i= 0;i<cnt;i++) {
				plugVersion= gson.fromJson(resList.optString(i), PlugVersion.class);
				PlugUtil.versionMap.put(plugVersion.getVersionPlug(), plugVersion);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}



	public void loadVersionCt(JSONObject versionObject){
		try {
			System.out.println("---loadVersionCt-----" + versionObject);
			String downloadpath = versionObject.optString("downloadpath");
			// optDouble yields NaN when curVersion is missing or not numeric. Any comparison with
			// NaN is false, so that case falls to the else branch and clears the stored new
			// version.
			double curVersion = versionObject.optDouble("curVersion");
			IpApplication.serverVersionCode= curVersion;
			String versionName = versionObject.optString("versionName");
			String upgradeFlag = versionObject.optString("upgradeFlag");
			String remark = versionObject.optString("remark");
			// Example: a local version of 3 against a server value of 4.0 takes the update branch,
			// while 4.0 against a local 4 clears the record.
			if (IpApplication.getVersionCode()<curVersion) {
				// 有新版本
				if (NewMainActivity.getInstance()!=null) {
					// When the main activity exists and openUpdateDialog returns true, nothing is
					// stored; otherwise the object is kept on IpApplication through
					// setNewVersionObj.
					if (NewMainActivity.getInstance().openUpdateDialog(NewMainActivity.getInstance(), versionObject)) {

					}else{
						IpApplication.getInstance().setNewVersionObj(versionObject);
					}
				}else{
					IpApplication.getInstance().setNewVersionObj(versionObject);
				}
			}else{
				IpApplication.getInstance().setNewVersionObj(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
