/*
 * Screen template built from a tab bar over a swipeable pager. onCreate inflates base_viewpager,
 * binds views, then asks the subclass to fill empty fragment and title lists through initData.
 * Those lists feed the pager adapter, and the same titles are bound to the indicator linked to the
 * pager. The subclass should add one title per fragment in matching order, since page and tab
 * positions follow the list order.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.adapter.BasePagerAdapter;
import com.cyvinex.takeoutbusiness.util.MyToolBar;
import com.mystery.BindMagicUtil;
import com.mystery.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPagerActivity<T extends Fragment> extends BaseActivity {

    protected MyToolBar mToolBar;
    MagicIndicator mTabLayout;
    ViewPager mViewpager;
    private List<T> mFragmentLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_viewpager);
        ButterKnife.bind(this);
        // Must follow binding, because initInternalData uses mToolBar, mTabLayout and mViewpager.
        initInternalData();
    }

    private void initInternalData() {
        mToolBar.setIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        mFragmentLists = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // The lists are filled here, before the adapter and the indicator are built from them.
        initData(mFragmentLists,titles);
        mViewpager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(),mFragmentLists,titles));
        // Adjust mode is turned on, and the indicator is tied to the pager so tabs and pages move
        // together.
        new BindMagicUtil.Builder(mContext)
                .setAdjustMode(true)
                .create(mViewpager, mTabLayout)
                .bind(titles);
    }

    protected abstract void initData(List<T> mFragmentLists, List<String> titles);

    /**
     * Uses the same dimension resource for the left and right margins; it needs mTabLayout, so it
     * works only after onCreate has bound the views.
     */
    protected void setMarginLR(int resId){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = getResources().getDimensionPixelSize(resId);
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the three view fields before the base class tears down the dialog and
        // the tracker entry.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
