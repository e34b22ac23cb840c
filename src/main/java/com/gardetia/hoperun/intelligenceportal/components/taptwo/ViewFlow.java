/*
 * Page-switching view. Each Adapter item is one page. The view keeps the adapter and a current
 * page index: setAdapter resets the index to the first page, setSelection clamps it to the valid
 * range, and getSelectedView returns the child at that index if it exists.
 */
package com.gardetia.hoperun.intelligenceportal.components.taptwo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 按页切换的视图：Adapter 的每一项是一页，圆点指示器（CircleView）按页数画点。
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter mAdapter;
    /**
     * Index of the current page; it starts at 0 and is kept within the page range by setSelection.
     */
    private int mCurrentScreen;

    /**
     * 页面切换完成的回调
     */
    public interface ViewSwitchListener {
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 页数 */
    public int getViewsCount() {
        // With no adapter the count is 0, so callers never need a null check.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // A new adapter always starts back on the first page.
        mCurrentScreen = 0;
    }

    @Override
    public View getSelectedView() {
        // Returns null when the current page has no child view yet.
        return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
    }

    @Override
    public void setSelection(int position) {
        // Example: with 5 pages, position 7 becomes 4 and -2 becomes 0. With no adapter the count
        // is 0, so min gives -1 and max raises it to 0.
        mCurrentScreen = Math.max(0, Math.min(position, getViewsCount() - 1));
    }
}
