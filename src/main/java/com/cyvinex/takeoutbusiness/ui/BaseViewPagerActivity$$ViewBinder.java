/*
 * Connects a BaseViewPagerActivity to the shared pager layout. bind looks up the toolbar, tab
 * indicator and pager by id, casts each view and stores it. unbind nulls the three fields.
 */
package com.cyvinex.takeoutbusiness.ui;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;

public class BaseViewPagerActivity$$ViewBinder<T extends BaseViewPagerActivity>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        // A missing id makes findRequiredView fail, with the quoted field name used to label the
        // error.
        target.mToolBar = finder.castView(finder.findRequiredView(source, R.id.myToolBar, "field 'mToolBar'"), R.id.myToolBar, "field 'mToolBar'");
        target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'"), R.id.tabLayout, "field 'mTabLayout'");
        target.mViewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'"), R.id.viewpager, "field 'mViewpager'");
    }

    @Override
    public void unbind(T target)
    {
        target.mToolBar = null;
        target.mTabLayout = null;
        target.mViewpager = null;
    }
}
