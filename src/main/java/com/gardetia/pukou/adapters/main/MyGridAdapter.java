/*
 * Binds ZjsyCityMainName entries to grid cells with a name and a square icon whose side is 6/75 of
 * the screen width. The icon is passed to ImgUtils.loadImageSrc together with the entry's URL and
 * drawable id. getView recycles cells through a ViewHolder stored in the view tag and reapplies
 * text, image and size on every bind.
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

import com.gardetia.pukou.R;
import com.gardetia.pukou.model.main.city.ZjsyCityMainName;
import com.gardetia.pukou.utils.ImgUtils;

import java.util.List;

public class MyGridAdapter extends BaseAdapter{

	private Context mContext;
	private List<ZjsyCityMainName> myModuleList;
	
	public MyGridAdapter(Context mContext, List<ZjsyCityMainName> myModuleList){
		this.mContext = mContext;
		this.myModuleList =  myModuleList;
	}
	
	@Override
	public int getCount() {
		return myModuleList.size();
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
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_gridview, null);
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.zjsy_city_griditem_image);
			holder.textName = (TextView) convertView.findViewById(R.id.zjsy_city_griditem_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.moudle = myModuleList.get(position);
		String url = "" + holder.moudle.getMoudlePicUrl();
		holder.textName.setText(holder.moudle.getName());
		ImgUtils.loadImageSrc(holder.imageIcon, url, holder.moudle.getPicId());
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.imageIcon.getLayoutParams(); //取图标当前的布局参数
		// Both sides come from getImageWidth, which rereads the display metrics on each call. The
		// values are written straight into the icon's existing LinearLayout params.
		linearParams.height = getImageWidth();
		linearParams.width = getImageWidth();
		return convertView;
	}
	
	/**
	 * Multiplies before dividing so that integer division keeps the size. A 1080-pixel-wide
	 * display gives 1080*6/75 = 86, and a 720-pixel one gives 57.
	 */
	public int getImageWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels*6/75;
    }
	class ViewHolder {
    	ZjsyCityMainName moudle;
    	private ImageView imageIcon;
    	private TextView textName;
	}
}
