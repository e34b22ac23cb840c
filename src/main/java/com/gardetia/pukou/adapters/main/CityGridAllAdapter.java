/*
 * Binds ZjsyCityMainName entries to grid cells with a name and a square icon one ninth of the
 * screen width wide, fetched through the application's Volley image loader. getView recycles cells
 * through a ViewHolder stored in the view tag. That holder also keeps the pending image request,
 * so each rebind cancels the old request before issuing a new one. An entry with an empty URL
 * shows its local drawable at once.
 */
package com.gardetia.pukou.adapters.main;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.gardetia.pukou.R;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.model.main.city.ZjsyCityMainName;

import java.util.List;

public class CityGridAllAdapter extends BaseAdapter{

	private Context mContext;
	private List<ZjsyCityMainName> gridModuleList;
	
	public CityGridAllAdapter(Context mContext, List<ZjsyCityMainName> gridModuleList){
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
		// Declared final so the anonymous image listener below can capture it and reach the cell's
		// views when the reply arrives.
		final ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.all_griditem, null);
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.zjsy_city_griditem_image);
			holder.textName = (TextView) convertView.findViewById(R.id.zjsy_city_griditem_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.moudle = gridModuleList.get(position);
		String imageUrl ="";
		imageUrl = "" + holder.moudle.getMoudlePicUrl();
		holder.textName.setText(holder.moudle.getName());
		// A reused cell drops the icon request of the entry it showed before, so that late reply
		// cannot land on this entry.
		if (holder.imageRequest != null) {
			holder.imageRequest.cancelRequest();
		}
		if(imageUrl!=null&&!imageUrl.equals("")){
			holder.imageRequest = ZjsyApplication.getInstance().getAutoFitImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// A failed download falls back to the entry's local drawable, read from the
					// holder at the time the callback runs.
					holder.imageIcon.setImageResource(holder.moudle.getPicId());
				}
				@Override
				public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
					// Volley's ImageLoader calls onResponse at once with a null bitmap when the
					// image is not cached yet, so this check leaves the view unchanged until the
					// call that carries the bitmap.
					if (arg0.getBitmap() != null) {
						holder.imageIcon.setImageBitmap(arg0.getBitmap());
					}
				}
			});
		}else{
			holder.imageIcon.setImageResource(holder.moudle.getPicId());
		}
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.imageIcon.getLayoutParams(); //取图标当前的布局参数
		linearParams.height = getImageWidth();
		linearParams.width = getImageWidth();
		return convertView;
	}
	
	/**
	 * Reads the display width in pixels afresh on each call and returns one ninth of it; for a
	 * 1080-pixel display that is 120. getView calls it once for each side.
	 */
	public int getImageWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels/9;
    }
	class ViewHolder {
		private ZjsyCityMainName moudle;
    	private ImageView imageIcon;
    	private TextView textName;
    	/**
    	 * Handle of this cell's latest icon request, kept so the next bind can cancel it; it stays
    	 * null until a non-empty URL is first requested.
    	 */
    	private ImageLoader.ImageContainer imageRequest;
	}
}
