/*
 * Draws a horizontal row of dot images showing which pager page is selected. A count setter
 * rebuilds the row with one ImageView per page in the normal icon. setCurrentPageIndicator then
 * changes the images of only the old and the new selected dot, whose index is kept in currentIdx.
 * Icons come from resource ids or drawables, and new dots use them only if they are set before the
 * row is built. A row of exactly one dot hides the whole view.
 */
package com.daimajia.slider.thirdUI.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.slider.thirdUI.R;

/**
 * 适配 AutoSlippingViewPager
 *
 */
public class AutoSlippingViewPagerIndicator extends LinearLayout {
    private int currentIdx = 0;
    /**
     * Stays -1 until a count is set; setCurrentPageIndicator ignores calls while it is below 1.
     */
    private int indicatorsCount = -1;
    private Drawable indicatorNor;
    private Drawable indicatorSel;
    private int indicatorResNor;
    private int indicatorResSel;
    RoundDrawable nIndi = new RoundDrawable(true);
    RoundDrawable hIndi = new RoundDrawable(true);
    private Context mContext;

    public AutoSlippingViewPagerIndicator(Context context) {
        super(context);
        init(context);
    }


    public AutoSlippingViewPagerIndicator(Context context, int indicatorsCount, int indicatorPixelSize, int indicatorWhiteSpace
            , int indicatorResourceNor, int indicatorResourceSel) {
        super(context);
        // mContext is set before setIndicatorIcon, which reads resources through it. Icons come
        // next so the new dots use them, and padding comes last because setIndicatorPadding only
        // touches dots that already exist.
        mContext = getContext();
        setOrientation(HORIZONTAL);
        setIndicatorIcon(indicatorResourceNor, indicatorResourceSel);
        setIndicatorCount(indicatorsCount, indicatorPixelSize);
        setIndicatorPadding(indicatorWhiteSpace);
    }


    public AutoSlippingViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setIndicatorCount(int count, int size) {
        // A negative count is ignored and leaves the row as it was.
        if (count < 0) {
            return;
        }
        indicatorsCount = count;
        iniIndicators(count, size);
    }

    private void iniIndicators(int count, int size) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Each dot is size by size pixels with weight 1, so spare width is shared equally
            // among the dots.
            LayoutParams lp = new LayoutParams(size, size, 1f);
            lp.gravity = Gravity.CENTER;
            iv.setLayoutParams(lp);
            if (indicatorNor != null) {
                iv.setImageDrawable(indicatorNor);
            } else {
                iv.setImageResource(R.drawable.round_n);
            }
            this.addView(iv);
        }
        // A single page needs no indicator, so the row hides; zero dots leave it visible but
        // empty.
        if (count == 1) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        // Default icons, which setIndicatorDrawable on the pager can replace later.
        setIndicatorIcon(R.drawable.round_n, R.drawable.round_h);
    }

    /**
     * Works like the two-argument form, but the dots use wrap-content size; the pager calls this
     * with 0 to empty the row.
     */
    protected void setIndicatorCount(int count) {
        if (count < 0) {
            return;
        }
        indicatorsCount = count;
        iniIndicators(count);
    }

    public int getIndicatorCount() {
        return indicatorsCount;
    }

    private void iniIndicators(int count) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1f);
            lp.gravity = Gravity.CENTER;
            iv.setLayoutParams(lp);
            if (indicatorNor != null) {
                iv.setImageDrawable(indicatorNor);
            } else {
                iv.setImageResource(R.drawable.round_n);
            }
            this.addView(iv);
        }
        if (count == 1) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentPageIndicator(int currentPosition) {
        if (indicatorsCount < 1) {
            return;
        }
        // An out-of-range position is ignored and the current selection stays.
        if (currentPosition >= 0 && currentPosition <= indicatorsCount - 1) {
            refreshIndicator(currentPosition);
        }
    }

    public int getCurrentPageIndicator() {
        return currentIdx;
    }

    private void refreshIndicator(int currentPosition) {
        int count = getChildCount();
        if (mContext == null) return;
        for (int i = 0; i < count; i++) {
            if (mContext == null) return;
            ImageView iv = (ImageView) getChildAt(i);
            // Only the newly selected dot and the previously selected one are updated, with the
            // icons of either setIndicatorIcon overload.
            if (currentPosition == i) {
                iv.setImageDrawable(indicatorSel);
            } else {
                if (currentIdx == i) {
                    iv.setImageDrawable(indicatorNor);
                }
            }
        }
        // Storing the new index lets the next refresh reset this dot. Rebuilding the row leaves
        // currentIdx as it was, so a fresh row shows no selected dot until the next call.
        currentIdx = currentPosition;
        postInvalidateOnAnimation();
    }

    protected void setIndicatorIcon(int normalResId, int selResId) {
        // The same two Drawable instances are set on every dot.
        this.indicatorNor = mContext.getResources().getDrawable(normalResId);
        this.indicatorSel = mContext.getResources().getDrawable(selResId);
        this.indicatorResNor = normalResId;
        this.indicatorResSel = selResId;

    }

    /**
     * Dots already shown keep their image until a later refresh touches them.
     */
    protected void setIndicatorIcon(Drawable norDrawable, Drawable selDrawable) {
        this.indicatorNor = norDrawable;
        this.indicatorSel = selDrawable;
    }

    protected void setIndicatorPadding(int whiteSpace) {
        // Only existing dots get the padding; dots built later by a count setter start without it.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            v.setPadding(whiteSpace, 0, whiteSpace, 0);
        }
    }

    /**
     * A GradientDrawable whose fill follows a ColorStateList and whose corners can be rounded into
     * a stadium shape.
     */
    private static class RoundDrawable extends GradientDrawable {
        private ColorStateList mSolidColors;
        private int mFillColor;
        private boolean mIsStadium = false;

        public RoundDrawable(boolean isStadium) {
            mIsStadium = isStadium;
        }

        public void setSolidColors(ColorStateList stateList) {
            mSolidColors = stateList;
            setColor(mSolidColors.getDefaultColor());
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            if (mIsStadium) {
                RectF rectF = new RectF(getBounds());
                float radius;
                // The radius is half the shorter side: bounds of 40 by 20 give 10, so the short
                // ends become semicircles.
                radius = rectF.height() > rectF.width() ? rectF.width() / 2 : rectF.height() / 2;
                setCornerRadius(radius);
            }
        }

        @Override
        public void setColor(int argb) {
            mFillColor = argb;
            super.setColor(mFillColor);
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            if (mSolidColors != null) {
                // Returning true only when the colour changes tells the framework that a redraw is
                // needed.
                final int newColor = mSolidColors.getColorForState(stateSet, 0);
                if (mFillColor != newColor) {
                    setColor(newColor);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isStateful() {
            // Reports stateful when the colour list has state colours, so the owning view forwards
            // state changes to onStateChange.
            return super.isStateful()
                    || (mSolidColors != null && mSolidColors.isStateful());
        }
    }
}
