/*
 * Lays the header directly above the content and shifts both down by mOffset, the visible header
 * height. Touches start as the content's; onInterceptTouchEvent takes over once the finger moves
 * down past the touch slop while the content cannot scroll up, and onTouchEvent then sets the
 * offset from the finger. Every offset change goes through setOffset, which updates the header's
 * text and visibility callback and re-lays out. A release at or beyond the header's height holds
 * it open in the refreshing state until refreshComplete posts mCloseTask to collapse it.
 */
package com.gardetia.pukou.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新容器：第一个子视图为头部（ClassicalHeader），第二个为内容。
 * 内容已滚到顶部时继续下拉会拉出头部，拉过头部高度后松手开始刷新并回调 JRefreshListener；
 * refreshComplete 结束刷新并收起头部。
 */
public class JRefreshLayout extends ViewGroup {
    /** 刷新结果提示的停留时间（毫秒） */
    private static final int COMPLETE_DELAY = 500;

    private final int mTouchSlop;
    private ClassicalHeader mHeader;
    private View mContent;
    private JRefreshListener mListener;
    private boolean mRefreshEnable = true;
    private boolean mRefreshing = false;
    private boolean mDragging = false;
    private float mDownY;
    /** 头部露出的高度 */
    private int mOffset = 0;

    /**
     * Delayed collapse posted by refreshComplete; setOffset(0) also resets the header text and
     * reports the header hidden.
     */
    private final Runnable mCloseTask = new Runnable() {
        @Override
        public void run() {
            setOffset(0);
        }
    };

    public JRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs the header as first child and the content as second; any other first child type
        // throws ClassCastException here.
        mHeader = (ClassicalHeader) getChildAt(0);
        mContent = getChildAt(1);
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    public void setJRefreshListener(JRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** 结束刷新：头部显示结果后收起 */
    public void refreshComplete(boolean success) {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeader.onComplete(success);
        postDelayed(mCloseTask, COMPLETE_DELAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The header is measured at its natural height, which is also the pull distance that
        // triggers a refresh; the content fills the padded area.
        mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        // With mOffset 0 the header's bottom edge meets the content top, so it sits above the
        // padded area.
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh nothing is intercepted, so the content keeps scrolling and a second
        // pull cannot start.
        if (!mRefreshEnable || mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && !mContent.canScrollVertically(-1)) {
                    mDragging = true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 阻尼：手指移动的一半
                setOffset((int) Math.max(0, (ev.getY() - mDownY) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mHeader.getMeasuredHeight() && mOffset > 0) {
                    mRefreshing = true;
                    // Cancels a collapse still pending from the previous refreshComplete, which
                    // would otherwise close this new refresh.
                    removeCallbacks(mCloseTask);
                    // Runs before onRefreshing because setOffset calls onPull, which would
                    // overwrite the refreshing text.
                    setOffset(mHeader.getMeasuredHeight());
                    mHeader.onRefreshing();
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else {
                    setOffset(0);
                }
                break;
        }
        return true;
    }

    private void setOffset(int offset) {
        mOffset = offset;
        mHeader.onPull(offset, offset >= mHeader.getMeasuredHeight());
        requestLayout();
    }

    public interface JRefreshListener {
        void onRefresh(JRefreshLayout refreshLayout);
    }
}
