/*
 * Pull-to-refresh header: a centred grey label whose text JRefreshLayout drives through onPull,
 * onRefreshing and onComplete, and which tells an optional VisiableImp when the header starts or
 * stops showing.
 */
package com.gardetia.pukou.views.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * JRefreshLayout 的下拉头部：按下拉状态显示提示文字，并在出现、收起时通知 VisiableImp
 */
public class ClassicalHeader extends LinearLayout {
    private TextView mTipText;
    private VisiableImp mVisiableImp;
    private boolean mShown = false;

    public ClassicalHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 16dp of vertical padding converted to pixels; at density 2.0 this is 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mTipText = new TextView(context);
        mTipText.setTextColor(Color.GRAY);
        mTipText.setText("下拉刷新");
        addView(mTipText);
    }

    public void setVisiable(VisiableImp visiableImp) {
        mVisiableImp = visiableImp;
    }

    /** 头部露出的高度变化；offset 为 0 表示已收起 */
    void onPull(int offset, boolean overThreshold) {
        boolean shown = offset > 0;
        // Notifies only on a change: once shown, further offsets of 10 or 40 fire nothing, and
        // returning to 0 fires one hidden call.
        if (shown != mShown) {
            mShown = shown;
            if (mVisiableImp != null) {
                mVisiableImp.setvisiable(shown);
            }
        }
        mTipText.setText(overThreshold ? "释放立即刷新" : "下拉刷新");
    }

    void onRefreshing() {
        mTipText.setText("正在刷新...");
    }

    void onComplete(boolean success) {
        mTipText.setText(success ? "刷新成功" : "刷新失败");
    }

    public interface VisiableImp {
        void setvisiable(boolean isVisable);
    }
}
