/*
 * Binds NewsInfo entries to list rows with a rounded cover picture, a title, a creation date, and
 * share and read counts, all read from the entry's source object. getView recycles rows through a
 * ViewHolder stored in the view tag and binds text and picture only for a non-null entry. It then
 * resizes the cover to a fixed proportion of the window width on every call. getTime turns the
 * stored creation time into a year-month-day string.
 */
package com.gardetia.pukou.adapters.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.model.NewsInfo;
import com.gardetia.pukou.utils.DensityUtil;
import com.gardetia.pukou.utils.ImageUtils;
import com.gardetia.pukou.utils.view.CustomRoundAngleImageView;
import com.gardetia.pukou.views.marqueen.util.Util;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewsInfo> newsInfoList;
    
    public NewsAdapter(Context mContext, List<NewsInfo> newsInfoList){
        this.mContext = mContext;
        this.newsInfoList =  newsInfoList;
    }
    
    @Override
    public int getCount() {
        return newsInfoList.size();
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
            convertView = inflater.inflate(R.layout.item_news, null);
            holder.img = (CustomRoundAngleImageView) convertView.findViewById(R.id.img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_forward = (TextView) convertView.findViewById(R.id.tv_forward);
            holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.newsInfo = newsInfoList.get(position);
        // Only a non-null entry is bound; the cover sizing below runs in either case.
        if (holder.newsInfo != null) {
            String url = "" + holder.newsInfo.getSource().getCover();
            holder.tv_title.setText(holder.newsInfo.getSource().getSourceLabel());
            holder.tv_time.setText(getTime(holder.newsInfo.getSource().getCreateTime()));//设置时间格式
            // Each count is shown with a fixed text label appended directly after the number.
            holder.tv_forward.setText(holder.newsInfo.getSource().getShareCount() + "转发");
            holder.tv_read.setText(holder.newsInfo.getSource().getReadCount() + "阅读");
            // The 1 dp argument is converted to pixels for the screen's density before it is
            // passed to the image helper.
            ImageUtils.loadRoundImage(holder.img, url, DensityUtil.dip2px(mContext,1f),R.drawable.load_default, mContext);
        }
                // The cast requires mContext to be an Activity, because Util.getWindowWidth takes
                // one; any other Context throws ClassCastException here. For a 1080-pixel window
                // the cover is 1080*80/375 = 230 high and 1080*103/375 = 296 wide, with the
                // multiplication done first so integer division keeps the size.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.img.getLayoutParams(); 
                linearParams.height = Util.getWindowWidth((Activity) mContext)* 80/ 375;// 控件的高
                linearParams.width = Util.getWindowWidth((Activity) mContext)* 103/ 375;// 控件的宽
        return convertView;
    }

    // 传入时间计算时间
    private String getTime(long time) {
        // DateFormat.format receives the long boxed as a Number and reads it as milliseconds since
        // the epoch, formatted in the default time zone; 0 gives 1970-01-01 where that zone is
        // UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter.format(time);
        return date;
    }

    class ViewHolder {

        private NewsInfo newsInfo;
        private CustomRoundAngleImageView img;
        private TextView tv_title, tv_time, tv_forward, tv_read;
    }

}
