/*
 * Shows a list of images as an endlessly wrapping pager that can advance by itself, with a dot
 * indicator. setViews pads the list with a copy of the last item in front and a copy of the first
 * at the end. The adapter builds a SimpleDraweeView for each slot. When the pager settles on a
 * copy, the page-change listener jumps it without animation to the matching real page.
 * AutoPlayHandler posts a delayed tick that advances one item and re-posts itself while autoPlay
 * holds; a touch cancels the tick and a release restarts it. Selected positions are mapped back to
 * real indices for the indicator, the titles and the OnPager callback, and a reflected scroller
 * lets each path set its own scroll duration.
 */
package com.daimajia.slider.thirdUI.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.slider.thirdUI.R;
import com.daimajia.slider.thirdUI.Tricks.FixedSpeedScroller;
import com.daimajia.slider.thirdUI.util.DensityUtil;
import com.daimajia.slider.thirdUI.view.face.OnPager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.leaf.imagemview.util.ImageLoaderUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自滑动的ViewPage
 */
public class AutoSlippingViewPager extends FrameLayout {
    private final String TAG = "AutoSlippingViewPager";
    private ViewGroup containerRootView;
    private ViewPager viewPager;
    private AutoSlippingViewPagerIndicator viewPagerIndicator;
    private AdsPageAdapter adapter;
    private OnPageItemClickListener onPageItemClickListener;
    /**
     * Read only by the AttributeSet constructor, from showIndicator; the other constructors leave
     * it false, so their indicator starts hidden.
     */
    private boolean hasIndicator;
    /**
     * When false, auto-play stops once a tick finds the pager on the last adapter item; when true
     * it keeps wrapping.
     */
    private boolean autoLooper = false;
    /**
     * Per instance, so setLooperTime changes the auto-play delay of this pager only.
     */
    private int LOOPER_TIME = 5000;
    /**
     * Scroll duration in ms set on touch-down, so the settle after a user drag is fast; static, so
     * it is shared by all instances.
     */
    private static int SCROLL_TIME = 100;
    /**
     * Scroll duration in ms for auto-play ticks and setCurrentPage, restored whenever the pager
     * goes idle; also static.
     */
    private static int VIEWPAGER_TIME = 1000;
    private boolean autoPlay = false;
    /**
     * Returned by canScrollBack; recomputed on each touch as true when there is no adapter or at
     * most three adapter items, that is one real page.
     */
    private boolean canScroll = true;
    /**
     * Touch-down coordinates in pixels, compared with later MOVE and UP events to tell taps,
     * vertical drags and swipes apart.
     */
    private float DOWN_X = 0f;
    private float DOWN_Y = 0f;
    /**
     * Number of real pages from the last setViews; the adapter has this many items plus
     * Pages_Add_Count.
     */
    private int pageCount = 0;
    private List<String> headerViews;
    private FixedSpeedScroller mScroller;
    private final int Pages_Add_Count = 2;
    private List<String> titles = new ArrayList<String>();
    private TextView tvTitle;
    private TextView tvSubtitle;
    /**
     * Pixel thresholds: a move under 30 px horizontally but over 50 px vertically counts as a
     * vertical drag, and a release within 30 px on both axes counts as a tap.
     */
    private static final int HORIZONTAL_DISTANCE = 30;
    private static final int VERTICAL_DISTANCE = 50;
    private AutoPlayHandler autoPlayHandler;
    /**
     * Last tick message posted; startAutoSlipping and the handler replace it each time they post.
     */
    private Message message;
    private int layoutResource;
    private OnPager pagerCallback;

    public void setPagerCallback(OnPager pagerCallback) {
        this.pagerCallback = pagerCallback;
    }

    public AutoSlippingViewPager(Context context) {
        super(context);
        init(context, false);
    }

    /**
     * The custom layout must contain views with ids my_view_pager and view_pager_indicator,
     * because init looks them up by those ids.
     */
    public AutoSlippingViewPager(Context context, int LayoutResource) {
        super(context);
        layoutResource = LayoutResource;
        init(context, true);
    }

    public AutoSlippingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // hasIndicator is read before init runs, because init hides the indicator based on it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoSlippingViewPager);
        hasIndicator = a.getBoolean(R.styleable.AutoSlippingViewPager_showIndicator, false);
        a.recycle();
        init(context, false);
    }

    private void init(Context context, boolean isCustomlayout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (isCustomlayout) {
            containerRootView = (ViewGroup) inflater.inflate(layoutResource, null);
        } else {
            containerRootView = (ViewGroup) inflater.inflate(R.layout.auto_slipping_view_pager, null);
        }
        addView(containerRootView);
        viewPager = containerRootView.findViewById(R.id.my_view_pager);
        try {
            // swap in a scroller whose duration can be changed
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPagerIndicator = containerRootView.findViewById(R.id.view_pager_indicator);
        if (!hasIndicator) {
            viewPagerIndicator.setVisibility(View.GONE);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The front copy shifts adapter positions by one. With pageCount 3 and items
                // [C,A,B,C,A], position 1 gives 0 and position 4 gives 3 % 3 = 0. Position 0 gives
                // -1, because Java keeps the sign, and that is turned into 2, the last real page.
                int realPosition = (position - 1) % pageCount;
                if (realPosition < 0)
                    realPosition = pageCount - 1;
                viewPagerIndicator.setCurrentPageIndicator(realPosition);
                setCurrTitle(realPosition);
                if (pagerCallback != null) pagerCallback.pageChanged(realPosition);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int countCurtainViews = adapter.getCount();
                    int curtainCurrentItem = viewPager.getCurrentItem();
                    if (mScroller == null) return;
                    // Restoring the slow duration here lets later programmatic scrolls animate at
                    // 1000 ms again after a fast user settle.
                    mScroller.setmDuration(VIEWPAGER_TIME);
                    int target;
                    // Only the two wrap copies trigger a jump. For [C,A,B,C,A], resting on index 0
                    // jumps to 3 and index 4 jumps to 1. A target of 0 is raised to 1 so the pager
                    // never rests on a copy. The jump uses no animation, so it is not seen.
                    if (curtainCurrentItem == 0) target = countCurtainViews - 2;
                    else if (curtainCurrentItem == countCurtainViews - 1)
                        target = 1;
                    else
                        return;
                    if (target == 0) {
                        target = 1;
                    }
                    viewPager.setCurrentItem(target, false);
                    canScroll = true;
                }
            }
        });
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();
                        // A mainly vertical drag, or an adapter count equal to pageCount, is
                        // consumed here so the ViewPager does not page. The parent is allowed to
                        // intercept it, so it can scroll vertically.
                        if ((Math.abs(DOWN_Y - moveY) > VERTICAL_DISTANCE && Math.abs(DOWN_X - moveX) < HORIZONTAL_DISTANCE)
                                || (adapter != null && adapter.getCount() == pageCount)) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        DOWN_X = event.getX();
                        DOWN_Y = event.getY();
                        // Touching cancels the pending tick so the page does not move under the
                        // finger, and switches to the fast duration for the user's settle.
                        if (autoPlayHandler != null) {
                            autoPlayHandler.removeMessages(0);
                            if (mScroller != null) mScroller.setmDuration(SCROLL_TIME);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A gesture taken over by the parent restarts the timer too, with no tap.
                        startAutoSlipping();
                        break;
                    case MotionEvent.ACTION_UP:
                        startAutoSlipping();
                        // The position passed is the adapter item, which is the real page index
                        // plus one on inner pages.
                        if (onPageItemClickListener != null
                                && Math.abs(event.getX() - DOWN_X) < HORIZONTAL_DISTANCE
                                && Math.abs(event.getY() - DOWN_Y) < HORIZONTAL_DISTANCE) {
                            onPageItemClickListener.onItemClicked(viewPager.getCurrentItem());
                        }
                        break;
                }
                // Runs for each action not consumed above. The parent is asked not to intercept,
                // so horizontal swipes stay with the pager, and returning false lets the ViewPager
                // handle the event itself.
                canScroll = adapter == null || adapter.getCount() <= 3;
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void setCurrTitle(int currentIndex) {
        // Each titles entry holds a title and a subtitle separated by ##. The index must lie
        // within titles, whose size setViews does not set.
        if (tvTitle == null || tvSubtitle == null) return;
        if (currentIndex < 0) currentIndex = 0;
        if (titles.size() > 0) {
            String[] tt = titles.get(currentIndex).split("##");
            tvTitle.setText(tt[0]);
            tvSubtitle.setText(tt[1]);
        }
    }

    public boolean canScrollBack() {
        return canScroll;
    }

    public void hideRootView() {
        containerRootView.setVisibility(GONE);
    }

    public void showRootView() {
        containerRootView.setVisibility(VISIBLE);
    }

    /**
     * res must hold at least one item. For [A,B,C] the adapter gets [C,A,B,C,A], pageCount becomes
     * 3 and the indicator gets 3 dots of 10 dp; a single item gives [A,A,A]. Entries are image
     * URLs, or resource ids written only in digits.
     */
    public void setViews(List<String> res) {
        List<String> mHeaders = new ArrayList<String>();
        mHeaders.add(res.get(res.size() - 1));
        mHeaders.addAll(res);
        mHeaders.add(res.get(0));
        this.headerViews = mHeaders;
        pageCount = res.size();
        adapter = new AdsPageAdapter(headerViews);
        viewPager.setAdapter(adapter);
        viewPagerIndicator.setIndicatorCount(headerViews.size() - Pages_Add_Count, DensityUtil.dp2px(getContext(), 10));
    }

    public void setTitles(List<String> titles) {
        // A non-null list is appended to earlier titles rather than replacing them; null clears
        // them.
        if (titles != null) this.titles.addAll(titles);
        else this.titles = new ArrayList<>();
    }

    public void removeViews() {
        // The adapter holds this same list, so clearing it drops the adapter count to 0, while
        // pageCount keeps its old value.
        if (headerViews != null) {
            headerViews.clear();
            adapter.notifyDataSetChanged();
            viewPagerIndicator.setIndicatorCount(0);
        }
    }

    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    public void setCurrentPage(int position) {
        if (adapter == null) throw new IllegalStateException(
                "you should call setViews(List<View> views) method first");
        // The bound is pageCount, the real pages. With pageCount 3, position 0 maps to item 1 and
        // position 2 to item 3.
        if (position >= pageCount || position < 0) throw new IllegalArgumentException(
                "the argument pageIndex was out of bound");
        // With position below pageCount, position + 1 never reaches pageCount + 2, so the modulo
        // leaves it unchanged.
        viewPager.setCurrentItem((position + 1) % (pageCount + Pages_Add_Count));
        if (mScroller != null) mScroller.setmDuration(VIEWPAGER_TIME);
        viewPagerIndicator.setCurrentPageIndicator(position % pageCount);
        setCurrTitle(position % pageCount);
    }

    public void setAutoLooper(boolean autoLooper) {
        this.autoLooper = autoLooper;
    }

    /**
     * Turning it off only stops future ticks; turning it on schedules one tick after LOOPER_TIME,
     * replacing any pending tick.
     */
    public void setAutoSlipping(boolean autoPlay) {
        this.autoPlay = autoPlay;
        startAutoSlipping();
    }

    public void stopAutoSlipping() {
        autoPlay = false;
        if (autoPlayHandler != null) autoPlayHandler.removeMessages(0);
    }

    public void setLooperTime(int looperTime) {
        LOOPER_TIME = looperTime;
    }

    public void startAutoSlipping() {
        // The no-argument Handler binds to the Looper of the calling thread, so the first call
        // must come from the UI thread.
        if (autoPlayHandler == null) {
            autoPlayHandler = new AutoPlayHandler();
        }
        if (autoPlay) {
            // Removing before posting keeps at most one tick pending, so repeated calls restart
            // the delay instead of stacking ticks.
            autoPlayHandler.removeMessages(0);
            message = new Message();
            message.what = 0;
            autoPlayHandler.sendMessageDelayed(message, LOOPER_TIME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-play that is on goes on again once the pager is back in a window.
        startAutoSlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending tick is dropped, so a pager out of its window no longer scrolls or holds
        // its activity.
        if (autoPlayHandler != null) autoPlayHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    /*********************Indicator attributes************/
    public void setIndicatorLocation(int[] gravity, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = 0;
        // Gravity flags are OR-ed together, e.g. {Gravity.BOTTOM, Gravity.RIGHT}, and new
        // wrap-content params replace any the indicator had from the layout.
        for (int g : gravity) lp.gravity |= g;
        viewPagerIndicator.setLayoutParams(lp);
        viewPagerIndicator.setPadding(left, top, right, bottom);
    }

    public void setIndicatorPadding(int padding) {
        viewPagerIndicator.setIndicatorPadding(padding);
    }

    public void setIndicatorDrawable(int nor, int sel) {
        viewPagerIndicator.setIndicatorIcon(nor, sel);
    }

    public void setIndicatorDrawable(Drawable nor, Drawable sel) {
        viewPagerIndicator.setIndicatorIcon(nor, sel);
    }

    public void setIndicatorVisiability(int vs) {
        viewPagerIndicator.setVisibility(vs);
    }

    /**
     * ViewPager的adapter
     */
    private class AdsPageAdapter extends PagerAdapter {
        List<String> views;

        public AdsPageAdapter(List<String> headerViews) {
            if (headerViews != null) this.views = headerViews;
            else throw new IllegalArgumentException("the argument of views can "
                    + "not be null");
        }

        @Override
        public int getItemPosition(Object object) {
            // The default result keeps existing page views in place when notifyDataSetChanged
            // runs.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.setAdjustViewBounds(false);
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // position % pageCount still picks the right entry from the padded list: with
            // [C,A,B,C,A] and pageCount 3, position 3 reads index 0 (C) and position 4 reads index
            // 1 (A).
            String url = views.get(position % pageCount);
            if (!TextUtils.isEmpty(url)) {
                // a purely numeric entry is a resource id
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher isNum = pattern.matcher(url);
                if (isNum.matches()) {
                    int resource = Integer.valueOf(url);
                    ImageLoaderUtil.with(container.getContext()).load(resource).into(imageView);
                } else {
                    ImageLoaderUtil.with(container.getContext()).load(url).into(imageView);
                }
            }
            // With a single real page the list is [A,A,A]; only position 1 is attached to the
            // pager, and the two copies are returned without being added.
            if (views.size() <= 3 && (position == 0 || position == 2)) {
                return imageView;
            }
            ((ViewPager) container).addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public String getPageTitle(int position) {
            return "";
        }
    }

    private class AutoPlayHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Once autoPlay is off, the chain ends here and nothing is re-posted.
            if (!autoPlay) {
                return;
            }
            // Needs at least two real pages; with a single page the chain also ends here without
            // re-posting.
            if (viewPager != null && adapter != null && adapter.getCount() > 3) {
                int position = 0;
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    // Example with pageCount 3: from item 3 the next item is 4, the copy of A,
                    // which the idle check then swaps for 1; from item 4, 5 % 5 = 0 is raised to
                    // 1.
                    position = (viewPager.getCurrentItem() + 1) % (pageCount + Pages_Add_Count);
                } else {
                    position = (viewPager.getCurrentItem() + 1) % (pageCount + Pages_Add_Count);
                }
                if (position == 0) {
                    position = 1;
                }
                if (autoLooper) {
                    if (mScroller != null) mScroller.setmDuration(VIEWPAGER_TIME);
                    viewPager.setCurrentItem(position);
                } else {
                    // Without autoLooper, a tick on the last item scrolls once more and clears
                    // autoPlay, so the following tick returns early.
                    if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                        if (mScroller != null) mScroller.setmDuration(VIEWPAGER_TIME);
                        viewPager.setCurrentItem(position);
                        autoPlay = false;
                    } else {
                        if (mScroller != null) mScroller.setmDuration(VIEWPAGER_TIME);
                        viewPager.setCurrentItem(position);
                    }
                }
                // Re-posting from inside the handler keeps the loop going every LOOPER_TIME ms.
                AutoSlippingViewPager.this.message = autoPlayHandler.obtainMessage(0);
                sendMessageDelayed(AutoSlippingViewPager.this.message, LOOPER_TIME);
            }
        }
    }

    /**
     * Receives the adapter item index of the page that was tapped.
     */
    public interface OnPageItemClickListener {
        public void onItemClicked(int position);
    }

}
