/*
 * Fills grid cells from a JSONArray of objects: each cell uses the drawable resource id under img
 * as the image's background and the text under name as its label. getView reuses recycled cells
 * through a ViewHolder stored in the view's tag, so the child views are looked up only when a cell
 * is first inflated.
 */
package com.gardetia.pukou.activities.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetia.pukou.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterItemAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray array;

    public RegisterItemAdapter(Context mContext,JSONArray array) {
        this.mContext = mContext;
        this.array = array;
    }

    public int getCount() {
        return array.length();
    }

    /**
     * Returns no item and a fixed id; the item data is read from the array only inside getView.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        private ImageView img;
        private TextView text;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.zjsy_regiest_main_griditem, null);
            holder.img = (ImageView) convertView.findViewById(R.id.zjsy_registeritem_image);
            holder.text = (TextView) convertView.findViewById(R.id.zjsy_registeritem_name);
            convertView.setTag(holder);
        }
        JSONObject object = array.optJSONObject(position);
        // optInt gives 0 when img is missing, and setBackgroundResource(0) then removes the
        // image's background.
        int resId = object.optInt("img");
        String title = object.optString("name");
        holder.img.setBackgroundResource(resId);
        holder.text.setText(title);
        return convertView;
    }
}
