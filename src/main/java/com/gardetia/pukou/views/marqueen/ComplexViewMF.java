/*
 * Builds one marquee item view that shows two news entries from a list. generateMarqueeItemView
 * inflates complex_view and puts the source labels of the first two NewsInfo items into tv_1 and
 * tv_2. It hides the companion views tv_11 and tv_22 when a label is empty. Clicks on tv_1 or tv_2
 * open that source's URL through ZjsyNetUtil.openH5Module, with share query parameters appended.
 * The constructor captures the inflater and context once, and every generated item reuses them.
 */
package com.gardetia.pukou.views.marqueen;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardetia.pukou.R;
import com.gardetia.pukou.model.NewsInfo;
import com.gardetia.pukou.utils.ZjsyNetUtil;

import java.util.List;

public class ComplexViewMF extends MarqueeFactory<View, List<NewsInfo>> {
    private LayoutInflater    inflater;
    /**
     * Kept so the click listeners can pass it to openH5Module.
     */
    private Context           mContext;

    public ComplexViewMF(Context mContext){
        super(mContext);
        inflater = LayoutInflater.from(mContext);
        this.mContext=mContext;
    }
    @Override
    public View generateMarqueeItemView(final List<NewsInfo> data) {
        // With a null parent the root's layout attributes are not applied, so the marquee
        // container supplies layout params when it attaches the view.
        View mView = inflater.inflate(R.layout.complex_view, null);

        TextView tv_1 = (TextView) mView.findViewById(R.id.tv_1);
        TextView tv_11 = (TextView) mView.findViewById(R.id.tv_11);
        TextView tv_2 = (TextView) mView.findViewById(R.id.tv_2);
        TextView tv_22 = (TextView) mView.findViewById(R.id.tv_22);
        // Only indexes 0 and 1 are read, so the list must hold at least two items. An empty label
        // hides tv_11 and leaves tv_1 with its layout text.
        if(TextUtils.isEmpty(data.get(0).getSource().getSourceLabel())){
            tv_11.setVisibility(View.INVISIBLE);
        }else {
            tv_11.setVisibility(View.VISIBLE);
            tv_1.setText(data.get(0).getSource().getSourceLabel());
        }
        if(TextUtils.isEmpty(data.get(1).getSource().getSourceLabel())){
            tv_22.setVisibility(View.INVISIBLE);
        }else {
            tv_22.setVisibility(View.VISIBLE);
            tv_2.setText(data.get(1).getSource().getSourceLabel());
        }
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read when the click happens, from the captured list. An empty URL
                // makes the click do nothing.
                String url = data.get(0).getSource().getUrl();
                if(!TextUtils.isEmpty(url)){
                    // buildUpon keeps the existing query and appends the share parameters. For
                    // example, .../a?id=3 becomes
                    // .../a?id=3&share_title=...&share_msg=<label>&share_url=<encoded
                    // url>&userId=.
                    Uri.Builder builder=Uri.parse(url).buildUpon();
                    builder.appendQueryParameter("share_title","浦芯篇");
                    builder.appendQueryParameter("share_msg",data.get(0).getSource().getSourceLabel());
                    builder.appendQueryParameter("share_url",data.get(0).getSource().getUrl());
                    builder.appendQueryParameter("userId","");
                    ZjsyNetUtil.openH5Module(mContext,"",data.get(0).getSource().getSourceLabel(),builder.toString());
                }
            }
        });
        // Same as the first listener, but for the item at index 1.
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = data.get(1).getSource().getUrl();
                if(!TextUtils.isEmpty(url)){
                    Uri.Builder builder=Uri.parse(url).buildUpon();
                    builder.appendQueryParameter("share_title","浦芯篇");
                    builder.appendQueryParameter("share_msg",data.get(1).getSource().getSourceLabel());
                    builder.appendQueryParameter("share_url",data.get(1).getSource().getUrl());
                    builder.appendQueryParameter("userId","");
                    ZjsyNetUtil.openH5Module(mContext,"",data.get(1).getSource().getSourceLabel(),builder.toString());
                }
            }
        });
        return mView;
    }
}
