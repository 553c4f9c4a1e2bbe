/*
 * Wraps an InfiniteViewPager whose adapter turns each added BaseSliderView into a page, and drives
 * auto-cycling with a main-looper Handler that keeps reposting one Runnable. Page-selected events
 * reach this class through ViewPagerEx's listener list. They hand the optional animation the old
 * and new page views, which the adapter records by position as it builds them. mSelected holds the
 * last selected position so the leaving page can be found.
 */
package com.daimajia.slider.thirdUI;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daimajia.slider.thirdUI.Animations.BaseAnimationInterface;
import com.daimajia.slider.thirdUI.SliderTypes.BaseSliderView;
import com.daimajia.slider.thirdUI.Tricks.InfiniteViewPager;
import com.daimajia.slider.thirdUI.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows slides (BaseSliderView) in a pager and, once startAutoCycle() is called, moves to the
 * next slide every duration ms (after the last one it goes back to the first).
 */
public class SliderLayout extends RelativeLayout {
    private final ViewPagerEx mViewPager;
    private final SliderAdapter mAdapter = new SliderAdapter();
    /**
     * Bound to the main looper, so the cycle task moves the pager on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseAnimationInterface mAnimation;
    private long mDuration = 4000;
    private boolean mCycling;
    /**
     * Position from the last onPageSelected; starts at 0 before any selection event has fired.
     */
    private int mSelected;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter.getCount();
            if (count > 1) {
                // Wraps around: with 3 slides at item 2 it asks for (2+1)%3 = 0. With 0 or 1 slide
                // it only reposts itself, so cycling keeps running until stopAutoCycle.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, mDuration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new InfiniteViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mAnimation != null) {
                    // A lookup gives null when that page has been destroyed, so both lookups are
                    // checked.
                    View old = mAdapter.views.get(mSelected);
                    // Reselecting the same page skips the disappear call and only replays the
                    // fade-in.
                    if (old != null && mSelected != position) mAnimation.onCurrentItemDisappear(old);
                    View now = mAdapter.views.get(position);
                    if (now != null) mAnimation.onNextItemAppear(now);
                }
                mSelected = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        mAnimation = animation;
    }

    public void setDuration(long duration) {
        mDuration = duration;
        // Restarting drops the pending run, so the new interval counts from now rather than from
        // the old delay.
        if (mCycling) startAutoCycle();
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    public void addSlider(BaseSliderView slider) {
        mAdapter.sliders.add(slider);
        mAdapter.notifyDataSetChanged();
    }

    public void removeAllSliders() {
        mAdapter.sliders.clear();
        mAdapter.notifyDataSetChanged();
        // Clearing the position with the list keeps the next selection from looking up a page that
        // belonged to the old slides.
        mSelected = 0;
    }

    public void startAutoCycle() {
        mCycling = true;
        // Removing first keeps at most one pending task, so repeated calls never stack cycles.
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, mDuration);
    }

    public void stopAutoCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    /** Pages are the sliders' views, built again whenever the slider list changes. */
    private static class SliderAdapter extends PagerAdapter {
        final List<BaseSliderView> sliders = new ArrayList<>();
        final SparseArray<View> views = new SparseArray<>();

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages,
            // which is how added or removed slides appear.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = sliders.get(position).getView();
            container.addView(v);
            // Recorded so onPageSelected can hand this page to the animation.
            views.put(position, v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The entry is removed only while it still holds this object, because a rebuilt page
            // at the same position may already have replaced it.
            if (views.get(position) == object) views.remove(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its view.
            return view == object;
        }
    }
}
