/*
 * Registers one ViewPager listener on construction and passes each scroll, selection and
 * scroll-state event on to every listener added through this class's own addOnPageChangeListener,
 * in the order they were added.
 */
package com.daimajia.slider.thirdUI.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The slider's ViewPager: forwards page events to its own OnPageChangeListener type.
 */
public class ViewPagerEx extends ViewPager {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPagerEx(Context context) {
        super(context);
        init();
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from both constructors, so every instance forwards events.
     */
    private void init() {
        super.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Loops over a copy, so a listener that adds another during the callback causes no
                // ConcurrentModificationException; the new listener gets the next event.
                for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * An overload, not an override: the parameter is this class's own interface, while ViewPager's
     * own listener type still goes to the inherited method.
     */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
