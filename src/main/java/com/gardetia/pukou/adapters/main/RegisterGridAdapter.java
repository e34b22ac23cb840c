/*
 * Binds a list of CityGridItem entries to grid cells, each showing a drawable resource as the icon
 * background and a text label. Nothing is loaded over the network: getView recycles the cell
 * through a ViewHolder stored in the view tag, then reads both values straight from the item.
 */
package com.gardetia.pukou.adapters.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.model.main.city.CityGridItem;

import java.util.ArrayList;
import java.util.List;

public class RegisterGridAdapter extends BaseAdapter{

	private Context mContext;
	private List<CityGridItem> gridList = new ArrayList<CityGridItem>();
	
	public RegisterGridAdapter(Context mContext, List<CityGridItem> gridList){
		this.mContext = mContext;
		this.gridList =  gridList;
	}
	
	@Override
	public int getCount() {
		return gridList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zjsy_register_griditem, null);
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.zjsy_city_griditem_image);
			holder.textName = (TextView) convertView.findViewById(R.id.zjsy_city_griditem_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CityGridItem csgi = gridList.get(position);
		// The resource is set as the background, not the image source, so the icon fills the
		// view's bounds.
		holder.imageIcon.setBackgroundResource(csgi.getResourceId());
		holder.textName.setText(csgi.getText());
		return convertView;
	}
	class ViewHolder {
    	private ImageView imageIcon;
    	private TextView textName;
	}
}
