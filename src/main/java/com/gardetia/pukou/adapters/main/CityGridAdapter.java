/*
 * Binds a list of ZjsyCityMainName entries to grid cells that each show a name and a square icon
 * sized in proportion to the screen width. Cells are inflated once and then recycled: getView
 * keeps the looked-up views in a ViewHolder stored as the view's tag, and rebinds text, image and
 * size for every position.
 */
package com.gardetia.pukou.adapters.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.model.main.city.ZjsyCityMainName;
import com.gardetia.pukou.utils.ImgUtils;

import java.util.List;

import m.framework.utils.Utils;

public class CityGridAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Held by reference and not copied, so changes the caller makes to this list show after
	 * notifyDataSetChanged.
	 */
	private List<ZjsyCityMainName> gridModuleList;
	
	public CityGridAdapter(Context mContext, List<ZjsyCityMainName> gridModuleList){
		this.mContext = mContext;
		this.gridModuleList =  gridModuleList;
	}
	
	@Override
	public int getCount() {
		return gridModuleList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A recycled cell already carries its ViewHolder in the tag, so findViewById runs only
		// when a cell is first inflated.
		final ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zjsy_main_city_griditem, null);
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.zjsy_city_griditem_image);
			holder.textName = (TextView) convertView.findViewById(R.id.zjsy_city_griditem_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.moudle = gridModuleList.get(position);
		String url = "" + holder.moudle.getMoudlePicUrl();
		holder.textName.setText(holder.moudle.getName());
		ImgUtils.loadImageSrc(holder.imageIcon, url, holder.moudle.getPicId());
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.imageIcon.getLayoutParams(); //取图标当前的布局参数
		// 图标宽高按屏幕宽度等比缩放
		linearParams.height = Utils.getScreenWidth(mContext) * 60/375;
		// Multiplying before dividing keeps the integer result from collapsing to zero: a
		// 1080-pixel-wide screen gives 1080*60/375 = 172 for each side, whereas 60/375 alone would
		// be 0.
		linearParams.width = Utils.getScreenWidth(mContext) * 60/375;
		return convertView;
	}
	class ViewHolder {
    	ZjsyCityMainName moudle;
    	private ImageView imageIcon;
    	private TextView textName;
	}
}
