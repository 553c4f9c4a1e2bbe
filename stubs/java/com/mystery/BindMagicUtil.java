// Stand-in for the helper that binds a MagicIndicator to a ViewPager: tab clicks change the page and
// page changes move the highlight.
package com.mystery;

import android.content.Context;
import android.support.v4.view.ViewPager;

import java.util.List;

public class BindMagicUtil {
    private final ViewPager pager;
    private final MagicIndicator indicator;
    private final boolean adjustMode;

    private BindMagicUtil(ViewPager pager, MagicIndicator indicator, boolean adjustMode) {
        this.pager = pager;
        this.indicator = indicator;
        this.adjustMode = adjustMode;
    }

    public void bind(List<String> titles) {
        indicator.setTabs(titles, adjustMode, new MagicIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                pager.setCurrentItem(index);
            }
        });
        indicator.select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.select(position);
            }
        });
    }

    public static class Builder {
        private boolean adjustMode;

        public Builder(Context context) {
        }

        public Builder setAdjustMode(boolean adjustMode) {
            this.adjustMode = adjustMode;
            return this;
        }

        public BindMagicUtil create(ViewPager pager, MagicIndicator indicator) {
            return new BindMagicUtil(pager, indicator, adjustMode);
        }
    }
}
