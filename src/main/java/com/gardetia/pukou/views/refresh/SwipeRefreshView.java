/*
 * Adds load-more to SwipeRefreshLayout by watching both the touches it dispatches and the scroll
 * of the first ListView child. Touch handling records where the gesture began and where the finger
 * last was; each move, release and list scroll then asks canLoadMore and, if allowed, loadData
 * calls the listener. isLoading stays set until the caller clears it with setLoading(false), while
 * loadedInGesture is cleared on every new press.
 */
package com.gardetia.pukou.views.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新 + 上拉加载更多：在 SwipeRefreshLayout 的基础上，当内部的 ListView 滑到底部并继续上拉时
 * 回调 {@link OnLoadMoreListener#onLoadMore()}。
 * setLoading(true) 表示正在加载或已无更多数据，此时不再回调；setLoading(false) 恢复。
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    /** 滑动的最小距离 */
    private final int mScaledTouchSlop;
    private ListView mListView;
    private OnLoadMoreListener mListener;
    /** 正在加载（或没有更多数据） */
    private boolean isLoading = false;
    /** 一页的条数：列表不足一页时说明已无更多数据，不触发加载 */
    private int mItemCount = 0;
    private float mDownY;
    private float mLastY;
    /** 本次手势（从按下到下一次按下）是否已触发过加载，一次手势只加载一页 */
    private boolean loadedInGesture = false;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The ListView is looked up on the first layout where one exists, since children are in
        // place by then; until one is found the lookup repeats each layout.
        if (mListView == null) {
            findListView();
        }
    }

    /**
     * 找到子控件中的 ListView，并监听它的滚动
     */
    private void findListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                mListView = (ListView) child;
                // Replaces any scroll listener already set on the list.
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // 手指上拉或惯性滑动到底部时加载
                        if (isPullUp() && canLoadMore()) {
                            loadData();
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked sends secondary-pointer events to no branch, so they neither reset nor
        // update the recorded positions.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                loadedInGesture = false;
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = ev.getY();
                if (isPullUp() && canLoadMore()) {
                    loadData();
                }
                break;
            case MotionEvent.ACTION_UP:
                mLastY = ev.getY();
                if (isPullUp() && canLoadMore()) {
                    loadData();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 最近一次手势是向上拉（超过最小滑动距离）
     */
    private boolean isPullUp() {
        // Uses the last recorded finger position, so scroll callbacks during a fling still see the
        // previous gesture. With a slop of 16, a press at 800 and last position 780 give 20, a
        // pull-up.
        return (mDownY - mLastY) >= mScaledTouchSlop;
    }

    /**
     * 能否加载更多：有监听、未在加载/刷新、列表已满一页、最后一条可见
     */
    private boolean canLoadMore() {
        if (mListener == null || isLoading || loadedInGesture || isRefreshing() || mListView == null) {
            return false;
        }
        ListAdapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        int count = adapter.getCount();
        // mItemCount 0 disables this check; with 10 per page, an adapter of 7 items is taken as
        // the last page and nothing loads.
        if (mItemCount > 0 && count < mItemCount) {
            return false;
        }
        // Loads only once the final adapter position is on screen.
        return mListView.getLastVisiblePosition() == count - 1;
    }

    private void loadData() {
        // 先置为加载中，避免一次手势多次回调
        setLoading(true);
        // Also blocks repeat loads in this gesture even if the caller clears isLoading inside
        // onLoadMore.
        loadedInGesture = true;
        mListener.onLoadMore();
    }

    /**
     * 设置加载状态：true 时不再回调加载更多
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * 设置每页条数
     */
    public void setItemCount(int itemCount) {
        this.mItemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mListener = listener;
    }

    /**
     * 加载更多的回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
