/*
 * Shows each news item's source label and its creation date in a list row. The date is the
 * "yyyy-MM-dd HH:mm:ss" creation time cut down to "yyyy-MM-dd". Rows are recycled through a
 * tag-stored holder so that each view is looked up only once.
 */
package com.gardetia.pukou.adapters.main.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.model.main.city.CityInformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsInfoAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference, not copied, so items the caller changes in this list appear after the
	 * next notifyDataSetChanged.
	 */
	private List<CityInformation.CityInfomationItem> newsInfoList;
	private String keyWord = "";

	public NewsInfoAdapter(Context context,
			List<CityInformation.CityInfomationItem> newsInfoList2) {
		mContext = context;
		newsInfoList = newsInfoList2;
	}

	public void setKeyWord(String str) {
		keyWord = str;
	}

	@Override
	public int getCount() {

		return newsInfoList.size();
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public Object getItem(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		HoldView hv = null;
		// A fresh row is inflated and its two text views are cached in the tag. A recycled row
		// reuses the cached views instead of calling findViewById again.
		if (null == view) {
			hv = new HoldView();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_newsinfo, null);
			hv.tv_sorcelable = (TextView) view.findViewById(R.id.tv_sorcelable);
			hv.tv_time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(hv);
		} else {
			hv = (HoldView) view.getTag();
		}
		// Both formats are created per row. The first reads the full creation timestamp and the
		// second writes back only its date part.
		SimpleDateFormat sdfFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfFormat1 = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		// Stays empty when parsing fails, so the time view is cleared rather than keeping a
		// recycled row's old text.
		String str = "";
		try {
			date = sdfFormat.parse(newsInfoList.get(position)
					.getCreateTime());
			str = sdfFormat1.format(date);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		hv.tv_sorcelable.setText(newsInfoList.get(position)
				.getSourceLabel());
		hv.tv_time.setText(str);
		return view;
	}

	class HoldView {
		private TextView tv_sorcelable, tv_time;

	}

}
