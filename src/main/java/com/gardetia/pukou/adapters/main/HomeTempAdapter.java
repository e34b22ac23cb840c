/*
 * Binds ZjsyCityMainName entries to list rows showing a name, a note, an icon, an optional gap
 * view and an optional divider line, on a background picked from the entry's flags and index. Rows
 * are recycled through a ViewHolder stored in the view tag, so every visual property is set again
 * on each bind. The background is decided in two steps: the gap flag sets a first choice, and the
 * index chain can then replace it.
 */
package com.gardetia.pukou.adapters.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.model.main.city.ZjsyCityMainName;
import com.gardetia.pukou.utils.ImgUtils;

import java.util.List;

public class HomeTempAdapter extends BaseAdapter{

	private Context mContext;
	private List<ZjsyCityMainName> gridModuleList;
	
	public HomeTempAdapter(Context mContext, List<ZjsyCityMainName> gridModuleList){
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hometemp, null);
			holder.tv_h_name = (TextView) convertView.findViewById(R.id.tv_h_name);
			holder.img_h = (ImageView) convertView.findViewById(R.id.img_h);
			holder.tv_h_mark = (TextView) convertView.findViewById(R.id.tv_h_mark);
			holder.v_gap = (View) convertView.findViewById(R.id.v_gap);
			holder.lin_line = (LinearLayout) convertView.findViewById(R.id.lin_line);
			holder.rel_item = (RelativeLayout) convertView.findViewById(R.id.rel_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.moudle = gridModuleList.get(position);
		holder.tv_h_name.setText(holder.moudle.getName());
		holder.tv_h_mark.setText(holder.moudle.getHomeInfo());
		String url = gridModuleList.get(position).getMoudlePicUrl();
		ImgUtils.loadImageSrc(holder.img_h, url, holder.moudle.getPicId());
		// Each flag sets both VISIBLE and GONE explicitly, so a recycled row never keeps the gap
		// or divider of the entry it showed before.
		if(gridModuleList.get(position).isGap()){//加头部底部
			holder.v_gap.setVisibility(View.VISIBLE);
			holder.rel_item.setBackgroundResource(R.drawable.item_bottom_bg);
		}else{
			// The background is reset here, so with an index outside 0 to 3 a reused row shows
			// none, like a new row, and not the one of its previous entry.
			holder.v_gap.setVisibility(View.GONE);
			holder.rel_item.setBackgroundResource(0);
		}
		if(gridModuleList.get(position).isLine()){
			holder.lin_line.setVisibility(View.VISIBLE);
		}else{
			holder.lin_line.setVisibility(View.GONE);
		}
		// 按位置设置背景：顶部、中间、底部、单独
		if (gridModuleList.get(position).getIndex() == 0) {
		
			holder.rel_item.setBackgroundResource(R.drawable.item_top_bg);
		} else if (gridModuleList.get(position).getIndex() == 1) {
			holder.rel_item.setBackgroundResource(R.drawable.item_center_bg);
		} else if (gridModuleList.get(position).getIndex() == 2) {
			holder.rel_item.setBackgroundResource(R.drawable.item_bottom_bg);
		} else if (gridModuleList.get(position).getIndex() == 3) {
			holder.rel_item.setBackgroundResource(R.drawable.item_bg);
		}
		
		
		return convertView;
	}
	/**
	 * Created once per inflated row and reused through the view tag. It holds the row's views
	 * together with the entry last bound to them.
	 */
	class ViewHolder {
    	ZjsyCityMainName moudle;
    	ImageView img_h;
    	TextView tv_h_name;
    	TextView tv_h_mark;
    	View v_gap;
    	LinearLayout lin_line;
    	RelativeLayout rel_item;
    	
	}
}
