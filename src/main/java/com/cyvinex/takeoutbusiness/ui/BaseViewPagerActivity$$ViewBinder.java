package com.cyvinex.takeoutbusiness.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.util.MyToolBar;
import com.mystery.MagicIndicator;

/**
 * base_viewpager must contain myToolBar, tabLayout and viewpager, because each lookup is required.
 */
public class BaseViewPagerActivity$$ViewBinder<T extends BaseViewPagerActivity>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T baseviewpageractivity, Object obj)
    {
        baseviewpageractivity.mToolBar = (MyToolBar)finder.castView((View)finder.findRequiredView(obj, R.id.myToolBar, "field 'mToolBar'"), R.id.myToolBar, "field 'mToolBar'");
        baseviewpageractivity.mTabLayout = (MagicIndicator)finder.castView((View)finder.findRequiredView(obj, R.id.tabLayout, "field 'mTabLayout'"), R.id.tabLayout, "field 'mTabLayout'");
        baseviewpageractivity.mViewpager = (ViewPager)finder.castView((View)finder.findRequiredView(obj, R.id.viewpager, "field 'mViewpager'"), R.id.viewpager, "field 'mViewpager'");
    }

    /**
     * Clearing these fields after unbinding lets the views be released.
     */
    @Override
    public void unbind(T baseviewpageractivity)
    {
        baseviewpageractivity.mToolBar = null;
        baseviewpageractivity.mTabLayout = null;
        baseviewpageractivity.mViewpager = null;
    }
}
