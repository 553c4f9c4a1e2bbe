/*
 * Robolectric tests for the auto-sliding image pager, its dot indicator, the titled slider and the
 * image loader, each run on a freshly set-up Activity. Time-based behaviour is checked by
 * advancing the paused main looper, so delayed auto-play messages run only when a test calls
 * after. Views are added to or removed from the Activity's content view to put them in or out of a
 * window.
 */
package com.cyvinex.takeoutbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daimajia.slider.thirdUI.view.AutoSlippingSlider;
import com.daimajia.slider.thirdUI.view.AutoSlippingViewPager;
import com.daimajia.slider.thirdUI.view.AutoSlippingViewPagerIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.leaf.imagemview.MImageView;
import com.leaf.imagemview.util.ImageLoaderUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The image slides of the goods edit screens and the pager and image loader beside them. */
public class SliderTest extends AppTestBase {
    private Activity activity;
    /**
     * Drawable resource ids written as strings, which is the form setViews and setViewAndTitles
     * take as image paths here.
     */
    private final List<String> pages = Arrays.asList(String.valueOf(R.drawable.iv_place), String.valueOf(R.drawable.round_n), String.valueOf(R.drawable.round_h));

    @Before
    public void open() {
        // A new Activity per test, so views and pagers do not carry state between tests.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ViewGroup content() {
        // Adding a view under this container attaches it to the Activity's window; removing it
        // detaches it.
        return activity.findViewById(android.R.id.content);
    }

    private static ViewPager pagerOf(AutoSlippingViewPager p) {
        return p.findViewById(R.id.my_view_pager);
    }

    /**
     * Runs every main-looper task due within the given time, which is how the auto-play delays are
     * made to elapse.
     */
    private static void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(ViewPager v, int action) {
        long t = SystemClock.uptimeMillis();
        // A single pointer event at (10, 10) whose down time equals its event time, sent straight
        // to the pager.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test
    public void pagerWrapsBackwardKeepsItsOwnDelayAndPlaysOnlyInAWindow() throws Exception {
        AutoSlippingViewPager pager = new AutoSlippingViewPager(activity);
        pager.setViews(pages);
        ViewPager inner = pagerOf(pager);
        // The listener the pager registered is held in this private ViewPager field, so reflection
        // is the only way to call it directly.
        Field listener = ViewPager.class.getDeclaredField("mOnPageChangeListener");
        listener.setAccessible(true);
        inner.setCurrentItem(0, false); // swiped back onto the copy of the last page
        ((ViewPager.OnPageChangeListener) listener.get(inner)).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals("the last real page", 3, inner.getCurrentItem());
        // With three pages, a page index of 3 is out of range and must be rejected.
        assertThrows(IllegalArgumentException.class, () -> pager.setCurrentPage(3));

        pager.setIndicatorLocation(new int[]{Gravity.BOTTOM, Gravity.RIGHT}, 0, 0, 0, 0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pager.findViewById(R.id.view_pager_indicator).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, lp.gravity);

        Drawable nor = new ColorDrawable(0xFF888888), sel = new ColorDrawable(0xFF2196F3);
        pager.setIndicatorDrawable(nor, sel);
        // The test expects the dots built by this call to use the drawables set just before it.
        pager.setViews(pages);
        pager.setCurrentPage(1);
        ViewGroup dots = pager.findViewById(R.id.view_pager_indicator);
        // assertSame checks identity, so the selected dot must hold the very drawable that was
        // passed in, not a copy.
        assertSame(sel, ((ImageView) dots.getChildAt(1)).getDrawable());
        assertSame(nor, ((ImageView) dots.getChildAt(0)).getDrawable());

        AutoSlippingViewPager other = new AutoSlippingViewPager(activity);
        other.setViews(pages);
        other.setCurrentPage(0);
        content().addView(other);
        other.setAutoLooper(true);
        // The delay is set on the first pager only, so the checks below prove that the second one
        // keeps its own delay.
        pager.setLooperTime(100);
        other.setAutoSlipping(true);
        after(1000);
        // After one second, page 0 is still at inner item 1, so no auto step has run yet.
        assertEquals("the other pager keeps 5 s", 1, pagerOf(other).getCurrentItem());
        // At 5.5 s in total, exactly one step has run.
        after(4500);
        assertEquals(2, pagerOf(other).getCurrentItem());

        touch(pagerOf(other), MotionEvent.ACTION_DOWN);
        // A cancel rather than an up, so the gesture never ends in a normal release.
        touch(pagerOf(other), MotionEvent.ACTION_CANCEL); // the parent took the drag
        after(5500);
        assertEquals("auto-play goes on", 3, pagerOf(other).getCurrentItem());

        content().removeView(other);
        // While detached, 11 s is enough for two steps, yet none may run.
        after(11000);
        assertEquals("out of its window it stays", 3, pagerOf(other).getCurrentItem());
        content().addView(other);
        after(5500);
        // Once attached again, 5.5 s must bring at least one step.
        assertNotEquals("back in a window it plays again", 3, pagerOf(other).getCurrentItem());
    }

    @Test
    public void slidesTakeFewerTitlesThanImagesAndATapWithoutListener() {
        AutoSlippingSlider slider = new AutoSlippingSlider(activity);
        // One title for three images and no click listener; the missing titles must not fail.
        slider.setViewAndTitles(pages, Collections.singletonList("First##one"), null);
        content().addView(slider);
        // Lets queued layout and attach work run before the page is clicked.
        after(100);
        // Clicking a page with no listener set must not throw.
        find(slider, ViewPager.class, null).getChildAt(0).performClick();

        AutoSlippingViewPagerIndicator dots = new AutoSlippingViewPagerIndicator(activity);
        dots.setIndicatorCount(3, 10);
        dots.setCurrentPageIndicator(1);
        assertEquals(3, dots.getChildCount());
    }

    @Test
    public void resourceImagesLoadThroughTheirSchemeAndBackgroundsFollowTheViewState() {
        SimpleDraweeView byId = new SimpleDraweeView(activity), placeholder = new SimpleDraweeView(activity), res = new SimpleDraweeView(activity);
        ImageLoaderUtil.with(activity).load(R.drawable.round_h).into(byId);
        // The test expects an empty path to still leave a placeholder drawable in the view.
        ImageLoaderUtil.with(activity).load("").into(placeholder);
        ImageLoaderUtil.loadResPic(activity, res, R.drawable.round_n);
        assertNotNull(byId.getDrawable());
        assertNotNull(placeholder.getDrawable());
        assertNotNull(res.getDrawable());

        // The background colour attribute points at a colour state list, so the colour depends on
        // the view's state.
        MImageView view = new MImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.mbgColor, "@android:color/primary_text_dark").build());
        view.setEnabled(false);
        // The colour the state list gives for the disabled view's current drawable state, 0 if
        // none matches.
        int disabled = activity.getColorStateList(android.R.color.primary_text_dark).getColorForState(view.getDrawableState(), 0);
        // The background's default colour must follow the disabled state, not the list's default
        // entry.
        assertEquals(disabled, ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
    }
}
