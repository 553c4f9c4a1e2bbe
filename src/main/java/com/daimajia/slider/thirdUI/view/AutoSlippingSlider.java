/*
 * Wraps an inflated slider layout, a page indicator and optional title text views in one
 * RelativeLayout. A constructor inflates the layout and registers this object as the slider's page
 * listener. setViewAndTitles then builds one text slide per URL, sets the indicator count and
 * starts auto-cycling. Page events come back here: onPageSelected notifies the external callback
 * and updates the titles, and onPageScrollStateChanged reduces the slider position to an index
 * below pageCount and moves the indicator. The slider, indicator and titles list are shared state,
 * so the indicator and titles only mean something after setViewAndTitles has run.
 */
package com.daimajia.slider.thirdUI.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.thirdUI.Animations.DescriptionAnimation;
import com.daimajia.slider.thirdUI.R;
import com.daimajia.slider.thirdUI.SliderLayout;
import com.daimajia.slider.thirdUI.SliderTypes.BaseSliderView;
import com.daimajia.slider.thirdUI.SliderTypes.TextSliderView;
import com.daimajia.slider.thirdUI.Tricks.ViewPagerEx;
import com.daimajia.slider.thirdUI.view.face.OnPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通用自动滑动视图组件,带自定义指示器
 */
public class AutoSlippingSlider extends RelativeLayout implements ViewPagerEx.OnPageChangeListener {
    private final String TAG = "AutoSlippingViewPager";

    private boolean canScroll = true;
    private OnPager pagerCallback;
    private OnSliderItemClickListener onPageItemClickListener;
    /**
     * Stays false unless the attribute constructor reads it as true, and init hides the indicator
     * whenever it is false.
     */
    private boolean hasIndicator;
    //根布局资源
    private int layoutResource;
    private ViewGroup rlRootView;
    private SliderLayout slider;
    //ViewPager指示器
    private AutoSlippingViewPagerIndicator viewPagerIndicator;
    /**
     * Number of slides from the last setViewAndTitles call; it is zero before that call, and
     * onPageScrollStateChanged then returns early instead of taking a modulus by zero.
     */
    private int pageCount = 0;

    private TextView tvTitle;
    private TextView tvSubtitle;
    /**
     * Each entry holds a title and a subtitle joined by "##", indexed by page position.
     */
    private List<String> titles = new ArrayList<>();
    private HashMap<String, String> url_title_maps = new HashMap<>();

    public AutoSlippingSlider(Context context) {
        super(context);
        // Without attributes, hasIndicator keeps its default of false, so the indicator ends up
        // hidden.
        init(context, false);
    }

    public AutoSlippingSlider(Context context, int layoutResId) {
        super(context);
        layoutResource = layoutResId;
        init(context, true);
    }

    public AutoSlippingSlider(Context context, AttributeSet attrs) {
        super(context, attrs);

        // hasIndicator must be read before init runs, because init decides the indicator's
        // visibility from it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoSlippingViewPager);
        //是否显示指示器
        hasIndicator = typedArray.getBoolean(R.styleable.AutoSlippingViewPager_showIndicator, false);
        typedArray.recycle();

        init(context, false);
    }

    public void setPagerCallback(OnPager pagerCallback) {
        this.pagerCallback = pagerCallback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pagerCallback != null) {
            // Passes on the raw position given by the pager, not reduced by pageCount.
            pagerCallback.pageChanged(position);
        }
        setCurrTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Guards the modulus that follows; with 5 pages, for example, slider position 7 gives
        // indicator index 7 % 5 = 2.
        if (pageCount == 0) {
            return;
        }

        //获取当前页索引
        int pageIndicator = slider.getCurrentPosition() % pageCount;
        //如果当前位置未改变,不处理
        if (pageIndicator == viewPagerIndicator.getCurrentPageIndicator()) {
            return;
        } else {
            //处理显示标题
            setCurrTitle(pageIndicator);
        }

        //设置页码指示器
        viewPagerIndicator.setCurrentPageIndicator(pageIndicator);
    }

    private void init(Context context, boolean ifLayoutResId) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        if (ifLayoutResId) {
            // The view is inflated without a parent and then added, so the root view's own layout_
            // attributes from XML are not applied.
            rlRootView = (ViewGroup) layoutInflater.inflate(layoutResource, null);
        } else {
            rlRootView = (ViewGroup) layoutInflater.inflate(R.layout.auto_slippling_slider, null);
        }

        this.addView(rlRootView);

        viewPagerIndicator = rlRootView.findViewById(R.id.view_pager_indicator);

        //只有设置showIndicator属性,才显示ViewPager指示器
        if (!hasIndicator) {
            viewPagerIndicator.setVisibility(GONE);
        }

        // Both views are looked up by id, so a custom layout passed to the int constructor must
        // contain view_pager_indicator and slider.
        slider = rlRootView.findViewById(R.id.slider);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(3500);

        //步骤一. 给slider添加ViewPager事件监听
        slider.addOnPageChangeListener(this);
    }

    /**
     * 设置当前页标题
     *
     * @param position
     */
    private void setCurrTitle(int position) {
        // A negative position is clamped to the first title.
        if (position < 0) {
            position = 0;
        }
        if (tvTitle != null && tvSubtitle != null) {
            //处理显示标题
            if (titles.size() > 0) {
                // For example, "Sale##Today" sets the title to "Sale" and the subtitle to "Today";
                // an entry without "##" splits into one part and leaves both views unchanged.
                String[] _title = titles.get(position).split("##");
                if (_title.length >= 2) {
                    tvTitle.setText(_title[0]);
                    tvSubtitle.setText(_title[1]);
                }
            }
        }
    }

    /**
     * 隐藏根视图
     */
    public void hideRootView() {
        // Hides the inflated content while this layout keeps its own place in the parent.
        rlRootView.setVisibility(GONE);
    }

    /**
     * 显示根视图
     */
    public void showRootView() {
        rlRootView.setVisibility(VISIBLE);
    }


    /**
     * 设置幻灯片网络图片地址和描述信息
     *
     * @param urls
     * @param titles
     * @param onSliderItemClickListener
     */
    public void setViewAndTitles(List<String> urls, List<String> titles, OnSliderItemClickListener onSliderItemClickListener) {

        this.onPageItemClickListener = onSliderItemClickListener;

        // Titles are replaced only when the new list is non-empty; an empty list keeps the
        // previous titles.
        if (this.titles != null && titles.size() > 0) {
            this.titles.clear();
            this.titles.addAll(titles);
        }

        url_title_maps.clear();

        // Clearing first makes each call replace the slides instead of appending to them.
        slider.removeAllSliders();
        pageCount = urls.size();
        for (int item = 0; item < urls.size(); item++) {
            // Copied into a final local so that each click listener reports its own slide index.
            final int finalItem = item;

            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView.image(urls.get(item))
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView baseSliderView) {
                            if (onPageItemClickListener != null)
                                onPageItemClickListener.onItemClicked(finalItem);
                        }
                    });
            //add your extra information
            if (titles.size() > item) {
                // Slides beyond the end of the titles list get no description.
                textSliderView.description(titles.get(item));
            }

            textSliderView.bundle(new Bundle());
            // The image URL is stored in the slide's bundle under the key "extra".
            textSliderView.getBundle().putString("extra", urls.get(item));
            slider.addSlider(textSliderView);
        }

        viewPagerIndicator.setIndicatorCount(pageCount, ViewGroup.LayoutParams.WRAP_CONTENT);

        //步骤二. 给指示器设置默认页(一定要在页数确定后设置)
        viewPagerIndicator.setCurrentPageIndicator(0);

        // Runs on every call, so a padding set earlier through setIndicatorPadding is overwritten
        // with 8; call that method afterwards to keep a custom value.
        viewPagerIndicator.setIndicatorPadding(8);

        //启动幻灯片滚动
        slider.startAutoCycle();
    }

    /**
     * 暂停幻灯片
     */
    public void stopAutoCycle() {
        // Auto-cycling starts again on the next setViewAndTitles call, which calls startAutoCycle.
        slider.stopAutoCycle();
    }

    /**
     * 设置Item点击事件监听
     *
     * @param onSliderItemClickListener
     */
    private void setOnPageItemClickListener(OnSliderItemClickListener onSliderItemClickListener) {
        this.onPageItemClickListener = onSliderItemClickListener;
    }

    /**
     * 设置指示器位置
     *
     * @param rules
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setIndicatorLocation(int[] rules, int left, int top, int right, int bottom) {
        // A new parameter object replaces the indicator's existing one, which drops any rules from
        // the layout XML; rules are RelativeLayout verbs such as ALIGN_PARENT_BOTTOM.
        RelativeLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (rules != null) {
            for (int rule : rules) {
                lp.addRule(rule);
            }
        }
        viewPagerIndicator.setLayoutParams(lp);
        // View.setPadding takes these values in pixels.
        viewPagerIndicator.setPadding(left, top, right, bottom);
    }

    /**
     * 设置指示器边距
     *
     * @param padding
     */
    public void setIndicatorPadding(int padding) {
        viewPagerIndicator.setIndicatorPadding(padding);
    }

    /**
     * 设置指示器图标
     *
     * @param normalRes   非选中状态图标
     * @param selectedRes 选中状态图标
     */
    public void setIndicatorDrawable(int normalRes, int selectedRes) {
        viewPagerIndicator.setIndicatorIcon(normalRes, selectedRes);
    }

    public interface OnSliderItemClickListener {
        /**
         * idx is the position of the clicked image in the urls list passed to setViewAndTitles.
         */
        void onItemClicked(int idx);
    }
}
