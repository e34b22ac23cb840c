/*
 * Binds a list of ShareInfo entries to cells that show a share target's name and image. getView
 * inflates item_share once per cell and keeps its views in a ViewHolder stored as the view's tag.
 * It then rebinds the name and image from the entry at each position.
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
import com.gardetia.pukou.utils.ImgUtils;
import com.gardetia.pukou.utils.share.ShareInfo;

import java.util.List;

public class ShareUIAdapter extends BaseAdapter {

    private Context mContext;
    
    /**
     * Held by reference and not copied, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private List<ShareInfo> shareInfoList;

    public ShareUIAdapter(Context mContext, List<ShareInfo> shareInfoList){
        this.mContext = mContext;
        this.shareInfoList = shareInfoList;
    }
    
    @Override
    public int getCount() {
        return shareInfoList.size();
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
            convertView = inflater.inflate(R.layout.item_share, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.shareInfo = shareInfoList.get(position);
        holder.tv_title.setText(holder.shareInfo.getShareName());
        ImgUtils.loadImageSrc(holder.img, "avatarUrl",holder.shareInfo.getShareImg() );
        return convertView;
    }

    class ViewHolder {

        private ShareInfo shareInfo;
        private ImageView img;
        private TextView tv_title;
    }

}
