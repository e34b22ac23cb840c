/*
 * Shows the "more services" screen as a list of categories, each with a grid of module tiles.
 * Category layout comes from the locally stored "citygrid" JSON, or a built-in default when none
 * is stored. Module details come from the stored "menu" JSON, which fills the shared
 * ZjsyApplication.moduleMap. onCreate first renders from local data, then sends a menu request
 * (100031) and a template request (100032). A menu reply with modules saves the new menu, rebuilds
 * moduleMap and renders again. Tapping a tile looks its key up in moduleMap and opens it through
 * VerifyManager.
 */
package com.gardetia.pukou.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;
import com.gardetia.hoperun.intelligenceportal_demo.util.DataDictionary;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.adapters.main.CityGridAllAdapter;
import com.gardetia.pukou.adapters.main.MoudleTypeInfo;
import com.gardetia.pukou.framework.BaseActivity;
import com.gardetia.pukou.model.main.city.AllInfo;
import com.gardetia.pukou.model.main.city.MenuBean;
import com.gardetia.pukou.model.main.city.ZjsyCityMainName;
import com.gardetia.pukou.model.main.city.ZjsyCityModuleEntity;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ParamUtils;
import com.gardetia.pukou.network.VolleyUtil;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.VerifyManager;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;
import com.gardetia.pukou.utils.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 返回上一层
	 */
	private RelativeLayout layoutBack;
	/**
	 * 标题
	 */
	private TextView textTitle;
	private ListView lv_all;
	private List<AllInfo> allInfoList;
	private AllAdapter allAdapter;
	/**
	 * Index of the category whose title matches the intent extra. It stays 0 when none matches, so
	 * the list then starts at the top.
	 */
	private int seleted_position;
	private String seleted_title = "";
	private HttpManager http;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all);
		http = new HttpManager(this, mHandler);
		gson = new Gson();
		layoutBack = findViewById(R.id.zjsy_itemtop_back);
		textTitle = findViewById(R.id.zjsy_itemtop_title);
		lv_all = findViewById(R.id.lv_all);
		seleted_title = getIntent().getStringExtra("seleted_title");
		allInfoList = new ArrayList<AllInfo>();
		textTitle.setText("更多服务");
		layoutBack.setOnClickListener(this);
		// Renders from stored data before the requests, so the screen is filled without waiting
		// for the network.
		parseGridAll(getCityTemp());
		requestMenu();
		requestTemplate();
	}

	/**
	 * 获取九宫格模版
	 */
	public JSONArray getCityTemp() {
		// Stays null when reading or parsing fails; parseGridAll then hides the list.
		JSONArray childCityArray = null;
		Gson gson = new Gson();
		try {
			String cityjsonData = DataDictionary.newInstance(AllActivity.this).getDataDictionaryUser("citygrid");//获取本地 citygrid
			String menujsonData = DataDictionary.newInstance(AllActivity.this).getDataDictionaryUser("menu");//获取本地 menu
			// With no stored layout, a built-in default of six categories is used and saved below.
			if (cityjsonData == null || cityjsonData.equals("")) {
				cityjsonData = "[{\"classify\":\"交通\",\"moduleList\":[{\"key\": \"ha_city_tcc\",\"name\": \"停车场\"},{ \"key\": \"ha_city_cjjsq\", \"name\": \"车检计算器\"},{ \"key\": \"ha_city_hbcx\", \"name\": \"航班查询\"},{ \"key\": \"ha_city_spd\", \"name\": \"售票点\"}]},{\"classify\":\"便民类\",\"moduleList\":[{ \"key\": \"ha_city_cyha\", \"name\": \"畅游海安\"},{ \"key\": \"ha_city_bmrx\", \"name\": \"便民热线\"},{ \"key\": \"ha_city_nykp\", \"name\": \"农业科普\"},{ \"key\": \"ha_city_wygl\", \"name\": \"小区物业\"},{ \"key\": \"ha_city_zgc\", \"name\": \"找公厕\"}]},{\"classify\":\"政务类\",\"moduleList\":[{ \"key\": \"ha_city_zwfw\", \"name\": \"政务服务\"},{ \"key\": \"ha_city_bsdt\", \"name\": \"办税地图\" },{ \"key\": \"ha_city_flfw\", \"name\": \"法律服务\"},{ \"key\": \"ha_city_ssp\", \"name\": \"随手拍\"},{ \"key\": \"ha_city_12345\", \"name\": \"12345热线\"}]},{\"classify\":\"健康类\",\"moduleList\":[{ \"key\": \"ha_city_jjsc\", \"name\": \"急救手册\"},{ \"key\": \"ha_city_ybyp\", \"name\": \"医保药品\"},{ \"key\": \"ha_city_harmyy\", \"name\": \"海安人民医院\"},{ \"key\": \"ha_city_ybddcx\", \"name\": \"医保定点机构\"}]},{\"classify\":\"文体类\",\"moduleList\":[{ \"key\": \"ha_culture_service\", \"name\": \"文化服务站\"}]},{\"classify\":\"其他\",\"moduleList\":[{ \"key\": \"ha_city_bdtq\", \"name\": \"天气\"},{ \"key\": \"ha_city_zhhb\", \"name\": \"空气质量\"} ]}]";
			}

			// A stored menu rebuilds moduleMap and saves its menuVersion. The map is cleared only
			// for a non-empty module list, so an empty menu keeps the previous entries.
			if (menujsonData != null && !menujsonData.equals("")) {
				MenuBean moduleBeanList = gson.fromJson(menujsonData.toString(), MenuBean.class);
				DataDictionary.newInstance(AllActivity.this).saveDataDictionaryUser("menuVersion", moduleBeanList.getMenuVersion());
				List<ZjsyCityModuleEntity> zjsyModuleEntities = moduleBeanList.getZjsyCityModuleEntities();
				int length = zjsyModuleEntities.size();
				if (length > 0) {
					ZjsyApplication.moduleMap.clear();
					for (int l = 0; l < length; l++) {
						ZjsyApplication.moduleMap.put(zjsyModuleEntities.get(l).getMenuCode(), zjsyModuleEntities.get(l));
					}

				}
			}

			// Writes the layout back, so the default becomes the stored one on first use.
			DataDictionary.newInstance(AllActivity.this).saveDataDictionaryUser("citygrid", cityjsonData.toString());

			childCityArray = new JSONArray(cityjsonData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return childCityArray;
	}

	/**
	 * 获取模块列表信息
	 *
	 * @param childCityArray 模块信息json
	 */
	private void parseGridAll(JSONArray childCityArray) {
		try {
			if (childCityArray == null) {
				lv_all.setVisibility(View.GONE);
				return;
			}

			allInfoList.clear();
			// The same array is parsed into typed entries, so index j matches childCityArray's
			// index j.
			List<MoudleTypeInfo> moudleTypeInfoList = gson.fromJson(childCityArray.toString(), new TypeToken<List<MoudleTypeInfo>>() {
			}.getType());

			int clength = childCityArray.length();
			for (int j = 0; j < clength; ++j) {
				List<ZjsyCityMainName> gridList = new ArrayList<ZjsyCityMainName>();
				gridList.clear();
				AllInfo allInfo = new AllInfo();
				List<MoudleTypeInfo.ModuleListBean> moduleList = moudleTypeInfoList.get(j).getModuleList();
				String classify = moudleTypeInfoList.get(j).getClassify();
				for (int i = 0; i < moduleList.size(); i++) {

					String key = moduleList.get(i).getKey();
					ZjsyCityModuleEntity module = ZjsyApplication.getInstance().getZjsyModule(key);
					// A key missing from moduleMap gets a tile with the citygrid name, the default
					// icon and empty url, type and id. Tapping it does nothing because onItemClick
					// returns when the module lookup fails.
					if (module == null) {
						ZjsyCityMainName zjsyCityMainName = (new ZjsyCityMainName(key, R.drawable.all_icon_default, moduleList.get(i).getName()));
						zjsyCityMainName.setMoudleUrl("");
						zjsyCityMainName.setMoudlePicUrl("");
						zjsyCityMainName.setMoudleType("");
						zjsyCityMainName.setCityClassid("");
						gridList.add(zjsyCityMainName);
					} else {
						// A known module takes its name, link, icon, type and id from the menu
						// entry, not from citygrid.
						ZjsyCityMainName zjsyCityMainName = (new ZjsyCityMainName(
								module.getMenuCode(), R.drawable.all_icon_default,
								module.getMenuName()));
						zjsyCityMainName.setMoudleUrl(module.getMenuHref());
						zjsyCityMainName.setMoudlePicUrl(module.getAndroidIcon());
						zjsyCityMainName.setMoudleType(module.getMenuType());
						zjsyCityMainName.setCityClassid(module.getId());
						gridList.add(zjsyCityMainName);
					}
				}

				allInfo.setTitle(classify);
				allInfo.setGridModuleList(gridList);
				allInfoList.add(allInfo);
			}
			allAdapter = new AllAdapter(this, allInfoList);
			lv_all.setAdapter(allAdapter);
			lv_all.setVisibility(View.VISIBLE);
			// The last matching title wins. For example, with seleted_title "健康类" and the default
			// layout, seleted_position becomes 3.
			for (int i = 0; i < allInfoList.size(); i++) {
				if (seleted_title.equals(allInfoList.get(i).getTitle())) {
					seleted_position = i;
				}
			}
			lv_all.setSelection(seleted_position);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View view) {

		int id = view.getId();
		//返回上一层
		if (id == R.id.zjsy_itemtop_back) {
			finish();

		}
	}

	/**
	 * 请求模板
	 */
	private void requestTemplate() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("t", VolleyUtil.getDate());
		param.put("sign_type", "md5");
		param.put("userId", ZjsyDataDictionary.getInstance(this).getDataDictionary("user_id"));
		param.put("openid", ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary("user_openid"));
		param.put("templateVersion", DataDictionary.newInstance(this).getDataDictionaryUser("templateVersion"));
		param.put("sign", MD5.getMD5(ParamUtils.getSign(param)));
		http.httpRequest(100032, param);
	}

	/**
	 * 请求模块
	 */
	private void requestMenu() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("t", VolleyUtil.getDate());
		param.put("openid", ZjsyDataDictionary.getInstance(ZjsyApplication.getInstance()).getDataDictionary("user_openid"));
		// Sends the menuVersion kept in DataDictionary, which both getCityTemp and the 100031
		// reply overwrite.
		param.put("menuVersion", DataDictionary.newInstance(this).getDataDictionaryUser("menuVersion"));
		param.put("sign_type", "md5");
		param.put("sign", MD5.getMD5(ParamUtils.getSign(param)));
		http.httpRequest(100031, param);
	}


	@Override
	protected void onPostHandle(int messageid, Object result, int status, String errorMessage) {
		super.onPostHandle(messageid, result, status, errorMessage);
		if (ZjsyNetUtil.isSuccess(status)) {
			Gson gson = new Gson();
			switch (messageid) {
				//更新模块
				case 100031:
					ZjsyParseResponse menuResponse = (ZjsyParseResponse) result;
					// menuVersion is saved even when the reply has no modules.
					MenuBean moduleBeanList = gson.fromJson(menuResponse.getData().toString(), MenuBean.class);
					DataDictionary.newInstance(AllActivity.this).saveDataDictionaryUser("menuVersion", moduleBeanList.getMenuVersion());
					List<ZjsyCityModuleEntity> zjsyModuleEntities = moduleBeanList.getZjsyCityModuleEntities();
					// Serialized back to JSON so it can be stored under "menu", the key
					// getCityTemp reads.
					JsonObject menuJson = new Gson().toJsonTree(moduleBeanList, new TypeToken<MenuBean>() {
					}.getType()).getAsJsonObject();
					int length = zjsyModuleEntities.size();
					// Only a non-empty module list replaces the stored menu and moduleMap.
					// parseGridAll(getCityTemp()) then reads that stored menu back and rebuilds
					// the map a second time before drawing.
					if (length > 0) {
						DataDictionary.newInstance(AllActivity.this).saveDataDictionaryUser("menu", menuJson.toString());
						ZjsyApplication.moduleMap.clear();
						for (int l = 0; l < length; l++) {
							ZjsyApplication.moduleMap.put(zjsyModuleEntities.get(l).getMenuCode(), zjsyModuleEntities.get(l));
						}
						parseGridAll(getCityTemp());
					}

					break;
				//更新模板
				case 100032:
					ZjsyParseResponse  templateResponse=(ZjsyParseResponse) result;
					((JSONObject) templateResponse.getData()).optString("value");
					((JSONObject) templateResponse.getData()).optString("templateVersion");
					break;
				default:
					break;


			}
		} else {
			// Failures of either request are shown through showNetworkError.
			ZjsyNetUtil.showNetworkError(this, messageid, status, errorMessage);
		}


	}

	/**
	 * One list row per category, each row holding a grid of that category's tiles.
	 */
	class AllAdapter extends BaseAdapter {
		private Context mContext;
		private List<AllInfo> allInfoList;

		public AllAdapter(Context mContext, List<AllInfo> allInfoList) {
			this.mContext = mContext;
			this.allInfoList = allInfoList;
		}

		@Override
		public int getCount() {
			return allInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder finalHolder;
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			// A new row is inflated only when there is none to recycle. Its views are cached in a
			// ViewHolder stored as the view's tag.
			if (convertView == null) {
				finalHolder = new ViewHolder();
				//获得ViewHolder对象
				convertView = mInflater.inflate(R.layout.all_grid, null);
				finalHolder.gv_all = (MyGridView) convertView.findViewById(R.id.gv_all);
				finalHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(finalHolder);
			} else {
				finalHolder = (ViewHolder) convertView.getTag();
			}

			finalHolder.allInfo = allInfoList.get(position);
			finalHolder.tv_title.setText(finalHolder.allInfo.getTitle());
			// A new grid adapter is built on every bind, because a recycled row may have shown
			// another category.
			finalHolder.cityGridAllAdapter = new CityGridAllAdapter(mContext, finalHolder.allInfo.getGridModuleList());
			finalHolder.gv_all.setAdapter(finalHolder.cityGridAllAdapter);
			// The listener is set again on every bind and reads finalHolder.allInfo at click time.
			// Its position parameter is the tile index in the grid, hiding the row position.
			finalHolder.gv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					ZjsyCityMainName zjsyCityMainName = finalHolder.allInfo.getGridModuleList().get(position);
					ZjsyCityModuleEntity module = ZjsyApplication.getInstance().getZjsyModule(finalHolder.allInfo.getGridModuleList().get(position).getKey());
					if (module == null) {
						return;
					}
					// Only an isPassword value of "1" asks VerifyManager for verification before
					// the module opens.
					boolean ispwd = "1".equals(module.getIsPassword());
					VerifyManager.getInstance().openModuleWithVerify(ispwd,zjsyCityMainName.getKey(),v.getId(),AllActivity.this);
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's views and the category it currently shows, so the click listener can find
		 * the tapped tile.
		 */
		class ViewHolder {
			private AllInfo allInfo;
			private MyGridView gv_all;
			private TextView tv_title;
			private CityGridAllAdapter cityGridAllAdapter;
		}
	}

}
