/*
 * Pager adapter over a ready-made list of NewsFragment pages. Titles come from infoList by the
 * same position, so the two lists must be index-aligned. The page count comes from fragments
 * alone, so infoList must hold at least as many entries.
 */
package com.gardetia.pukou.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gardetia.pukou.model.main.city.TempBean;

import java.util.List;

/**
 * 首页资讯分页：每页一个 NewsFragment，标题取模板中对应项的名称
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<NewsFragment> fragments;
    private List<TempBean.MoudleBean> infoList;

    /**
     * Both lists are stored by reference, so changes the caller makes to them show up after the
     * pager is notified.
     */
    public FragmentAdapter(FragmentManager fm, List<NewsFragment> fragments, List<TempBean.MoudleBean> infoList) {
        super(fm);
        this.fragments = fragments;
        this.infoList = infoList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException if infoList is shorter than fragments at this position.
        return infoList.get(position).getName();
    }
}
