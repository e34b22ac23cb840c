/*
 * Shared carousel engine for XBanner and XViewBanner. The constructor builds a full-size ViewPager
 * with a replacement scroller and a bottom row of indicator dots. setBannerData installs a new
 * adapter, whose pages come from the subclass's createPage and are filled by bindPage, then
 * rebuilds the dots and restarts autoplay. Autoplay is one self-reposting Runnable on this view's
 * message queue: it stops on touch down and on detach, and restarts on release. B is the concrete
 * subclass, so listeners receive it already typed.
 */
package com.gardetia.pukou.views.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gardetia.pukou.utils.DensityUtil;
import com.gardetia.pukou.views.banner.transformers.Transformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * XBanner 与 XViewBanner 共用的轮播：ViewPager 翻页、自动播放、底部指示点
 */
abstract class BannerLayout<B extends BannerLayout<B>> extends RelativeLayout {
    /** 自动翻页间隔（毫秒） */
    private static final int PLAY_INTERVAL = 3000;
    /** 翻一页的滚动时长（毫秒） */
    private static final int SCROLL_DURATION = 800;

    private ViewPager mViewPager;
    private LinearLayout mPointLayout;
    /**
     * Current items; never null, because setBannerData replaces null with an empty list. The
     * adapter, the dots and the play task all read it.
     */
    private List<?> mData = new ArrayList<Object>();
    /**
     * True by default, but playing starts only once setBannerData supplies more than one item.
     */
    private boolean mAutoPlayAble = true;
    private OnItemClickListener<B> mOnItemClickListener;
    /**
     * Fills pages as they are created, so set it through loadImage before setBannerData to affect
     * the first pages.
     */
    private XBannerAdapter<B> mAdapter;

    /**
     * Moves one page forward and wraps from the last to the first; with 3 items the order is
     * 0→1→2→0. It reposts itself only while there is more than one item.
     */
    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size());
                postDelayed(this, PLAY_INTERVAL);
            }
        }
    };

    BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        try {
            // Replaces ViewPager's private mScroller by reflection so page turns run through
            // XBannerScroller with SCROLL_DURATION. If this fails, the error is printed and the
            // default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(mViewPager, new XBannerScroller(context, SCROLL_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointLayout = new LinearLayout(context);
        mPointLayout.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The dot row overlays the bottom of the pager, 8dp up; it is added after the pager, so it
        // draws on top.
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.bottomMargin = DensityUtil.dip2px(context, 8);
        addView(mPointLayout, pointParams);
        // Keeps the highlighted dot in step with the page, whether the change came from a swipe or
        // from autoplay.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /** 新建一页的视图 */
    abstract View createPage(ViewGroup container);

    /** 把第 position 项数据交给 loadImage 设置的 XBannerAdapter 填到页面上，并设置点击 */
    @SuppressWarnings("unchecked")
    private void bindPage(final View page, final Object model, final int position) {
        // The unchecked cast holds because each subclass passes itself as B.
        final B banner = (B) this;
        if (mAdapter != null) {
            mAdapter.loadBanner(banner, model, page, position);
        }
        // model and position are captured when the page is created, so a click reports the item
        // that page was bound to.
        page.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(banner, model, v, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<B> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Only stores the adapter; pages that already exist keep their content until they are
     * recreated.
     */
    public void loadImage(XBannerAdapter<B> adapter) {
        mAdapter = adapter;
    }

    public void setPageTransformer(Transformer transformer) {
        // true draws pages in reverse order while the transformer runs.
        mViewPager.setPageTransformer(true, transformer);
    }

    public void setPointsIsVisible(boolean visible) {
        mPointLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        // The restart below also cancels any pending step when autoplay is switched off.
        mAutoPlayAble = autoPlayAble;
        startAutoPlay();
    }

    public void setBannerData(List<?> data) {
        // The list is kept as given rather than copied, so the adapter and the play task read the
        // caller's list.
        mData = data == null ? new ArrayList<Object>() : data;
        // A fresh adapter on each call puts the pager back on page 0, which matches selectPoint(0)
        // below.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new page is built on every call; destroyed pages are removed and never reused.
                View page = createPage(container);
                bindPage(page, mData.get(position), position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPointLayout.removeAllViews();
        // One 6dp dot per item, with 3dp on each side; selectPoint gives them their colors.
        for (int i = 0; i < mData.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 6), DensityUtil.dip2px(getContext(), 6));
            params.leftMargin = DensityUtil.dip2px(getContext(), 3);
            params.rightMargin = DensityUtil.dip2px(getContext(), 3);
            mPointLayout.addView(point, params);
        }
        selectPoint(0);
        startAutoPlay();
    }

    private void selectPoint(int position) {
        for (int i = 0; i < mPointLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Opaque white for the selected dot and half-transparent white (alpha 0x80) for the
            // rest; each dot gets a new drawable on every call.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            mPointLayout.getChildAt(i).setBackground(dot);
        }
    }

    private void startAutoPlay() {
        // Removing first keeps at most one pending task, so repeated calls never stack timers.
        removeCallbacks(mPlayTask);
        if (mAutoPlayAble && mData.size() > 1) {
            postDelayed(mPlayTask, PLAY_INTERVAL);
        }
    }

    /** 手指按住时暂停自动播放，松开后继续 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Compares the whole action value, so pointer-down and pointer-up events of extra fingers
        // match neither branch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mPlayTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        // The event still reaches the pager, so swiping works while autoplay is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-posting task; autoplay resumes only after a later touch release,
        // setAutoPlayAble or setBannerData.
        removeCallbacks(mPlayTask);
    }

    /**
     * B is the concrete banner type, so an XBanner listener receives an XBanner.
     */
    public interface OnItemClickListener<B> {
        void onItemClick(B banner, Object model, View view, int position);
    }

    /**
     * Called once for each page as it is created, with that page's data item.
     */
    public interface XBannerAdapter<B> {
        void loadBanner(B banner, Object model, View view, int position);
    }
}
