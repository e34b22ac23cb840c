/*
 * Lists the first five news items of one catalog, given by the "newsInfo" and "position"
 * arguments. The tab at position 0 first shows the JSON cached under "newArrayList", then
 * overwrites that cache when fresh data arrives. Request 100117 is sent on creation, each time the
 * fragment becomes visible, and through post(). The reply comes back in onPostHandle. Tapping an
 * item opens its URL with share parameters added.
 */
package com.gardetia.pukou.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardetia.pukou.R;
import com.gardetia.pukou.adapters.main.NewsAdapter;
import com.gardetia.pukou.constants.ConstantKey;
import com.gardetia.pukou.framework.BaseFragment;
import com.gardetia.pukou.model.NewsInfo;
import com.gardetia.pukou.model.main.city.TempBean;
import com.gardetia.pukou.network.HttpManager;
import com.gardetia.pukou.network.ZjsyParseResponse;
import com.gardetia.pukou.utils.ZjsyNetUtil;
import com.gardetia.pukou.utils.data.ConfigManager;
import com.gardetia.pukou.utils.data.DataDictionary;
import com.gardetia.pukou.utils.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 资讯
 */
public class NewsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private NewsAdapter newsAdapter;
	private MyListView lv_news;
	private View v;
	/**
	 * list takes each Gson result. newsInfoList is the adapter's own list, so it is cleared and
	 * refilled in place, never reassigned.
	 */
	private List<NewsInfo> list, newsInfoList;
	// 加载更多
	private TextView  tv_more_news;
	private HttpManager httpManager;
	private TempBean.MoudleBean moudleBean;
	private int position;
	/**
	 * Raw "data" array of the last applied reply. It starts empty, so the first non-null reply is
	 * always applied.
	 */
	private String newsStr = "";

	public static NewsFragment newInstance() {

		return new NewsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.fragment_news, null);
		// Created before the first request, and its existence tells setUserVisibleHint that the
		// view is ready to load.
		httpManager = new HttpManager(getActivity(), mHandler);
		initView(v);
		getNewsInfoList();
		return v;
	}

	private void initView(View v) {

		list = new ArrayList<NewsInfo>();
		newsInfoList = new ArrayList<NewsInfo>();

		// Both arguments must be set by the creator. getNewsInfoList reads moudleBean's key
		// without checking for null.
		moudleBean = (TempBean.MoudleBean) getArguments().getSerializable("newsInfo");
		position = getArguments().getInt("position");
		lv_news = (MyListView) v.findViewById(R.id.lv_news);
		tv_more_news = (TextView) v.findViewById(R.id.tv_more_news);
		if (position == 0) {
			String cachedNews = DataDictionary.newInstance(getActivity())
					.getDataDictionary("newArrayList");
			// With no cached entry, Gson returns null, and the size check below keeps the list
			// empty.
			list = new Gson().fromJson(cachedNews,
					new TypeToken<List<NewsInfo>>() {
					}.getType());
			if (null != list && list.size() > 0) {
				newsInfoList.clear();
				for (int i = 0, j = list.size(); i < j; i++) {
					newsInfoList.add(list.get(i));
				}
			}
		}

		newsAdapter = new NewsAdapter(getActivity(), newsInfoList);
		lv_news.setAdapter(newsAdapter);
		lv_news.setOnItemClickListener(this);
		tv_more_news.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ConfigManager.haveConfig(getActivity(),
						ConstantKey.CAMACT)) {
					ZjsyNetUtil.openH5Module(
							getActivity(),
							ConfigManager.getConfig(getActivity(),
									ConstantKey.CAMACT));
				}

			}
		});
	}

	private void getNewsInfoList() {

		Map<String, Object> params = new HashMap<String, Object>();
		// Asks for page 1 with 5 items of this catalog. The reply is matched by code 100117 in
		// onPostHandle.
		params.put("pageNo", 1);
		params.put("pageSize", 5);
		params.put("catalogId",moudleBean.getKey());
		params.put("sourceType","03");
		httpManager.httpRequest(100117, params);
	}

	@Override
	protected void onPostHandle(int reqCode, Object resIns, int statusCode,
			String msg) {
		super.onPostHandle(reqCode, resIns, statusCode, msg);
		if (ZjsyNetUtil.isSuccess(statusCode)) {
			if (reqCode == 100117) {
				ZjsyParseResponse zjsyParseResponse = (ZjsyParseResponse) resIns;
				JSONArray jsonArray = zjsyParseResponse.getJsonObj().optJSONArray(
						"data");
				// Compared with the last raw response, so repeated loads on each visibility change
				// skip the cache write and refresh when nothing changed. A reply without data
				// keeps the list shown.
				if(jsonArray != null && !newsStr.equals(jsonArray.toString())){
					newsStr = jsonArray.toString();
					// Only the first tab's data is written, which matches the cache that initView
					// reads.
					if(position == 0){
						DataDictionary.newInstance(getActivity()).saveDataDictionary(
								"newArrayList", jsonArray.toString());
					}
					list = new Gson().fromJson(jsonArray.toString(),
							new TypeToken<List<NewsInfo>>() {
							}.getType());

					// An empty array leaves the previous items on screen. newsStr has still been
					// updated to the empty value.
					if (null != list && list.size() > 0) {
						newsInfoList.clear();
						for (int i = 0, j = list.size(); i < j; i++) {
							newsInfoList.add(list.get(i));
						}
						newsAdapter.notifyDataSetChanged();
					}
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This parameter shadows the tab position field and is the tapped row index.
		if (null != newsInfoList.get(position)
				&& null != newsInfoList.get(position).getSource()) {
			String url = newsInfoList.get(position).getSource().getUrl();
			if (!TextUtils.isEmpty(url)) {
				Uri.Builder uri = Uri.parse(url).buildUpon();
				// Shares the item's label and URL under a fixed title and passes an empty userId.
				uri.appendQueryParameter("share_title", "浦芯篇");
				uri.appendQueryParameter("share_msg", newsInfoList.get(position).getSource().getSourceLabel());
				uri.appendQueryParameter("share_url", newsInfoList.get(position).getSource().getUrl());
				uri.appendQueryParameter("userId", "");
				ZjsyNetUtil.openH5Module(getActivity(), "",newsInfoList.get(position).getSource().getSourceLabel(), uri.toString());
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Skips calls made before onCreateView, when httpManager is still null. That early load is
		// covered by onCreateView itself.
		if (isVisibleToUser && httpManager != null) {
			getNewsInfoList();
		}
	}

	public void post() {

		// Also needs moudleBean, because the request reads its key as the catalog id.
		if (httpManager != null && moudleBean != null) {
			getNewsInfoList();
		}
	}

}
