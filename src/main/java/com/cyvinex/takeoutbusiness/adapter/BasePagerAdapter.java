/*
 * Generic FragmentPagerAdapter over a caller-supplied fragment list with optional tab titles,
 * indexed by the same position.
 */
package com.cyvinex.takeoutbusiness.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BasePagerAdapter<VH extends Fragment> extends FragmentPagerAdapter {
    private List<VH> mFragmentLists;
    private List<String> mTitles;

    public BasePagerAdapter(FragmentManager fm, List<VH> list, List<String> titles) {
        super(fm);
        // The lists are held by reference, not copied, so clear() also empties the caller's lists.
        mFragmentLists = list;
        mTitles = titles;
    }

    public BasePagerAdapter(FragmentManager fm, List<VH> list) {
        this(fm, list, null);
    }

    public void clear() {
        mFragmentLists.clear();
        if (mTitles != null)
            mTitles.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        return mFragmentLists.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles list this falls back to the base PagerAdapter, which returns null.
        return mTitles != null ? mTitles.get(position) : super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return mFragmentLists != null ? mFragmentLists.size() : 0;
    }
}
