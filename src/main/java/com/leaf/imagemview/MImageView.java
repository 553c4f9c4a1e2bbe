/*
 * Fresco drawee that paints a rounded or pill-shaped background behind its image, clips itself to
 * that shape and can stroke a border. The four-argument constructor reads ratio, color, border and
 * radius attributes and installs a RoundDrawable background. onDraw uses the radius and border
 * values the constructor stored. setImage passes a URL through ImageLoaderUtil into this view.
 */
package com.leaf.imagemview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.leaf.imagemview.util.ImageLoaderUtil;

/**
 * Drawee图像 带圆角背景
 */

public class MImageView extends SimpleDraweeView {

    /**
     * Pixels from the mRadius attribute, -1 when unset; any negative value selects the pill shape.
     */
    private int mCornerRadius;
    private int strokeColor;
    private int strokeWidth;
    Path clipPath = new Path();
    Rect rect = new Rect();
    Paint paint = new Paint();

    /**
     * Reads no attributes, so no custom background is set and mCornerRadius stays 0, which means
     * onDraw adds no border.
     */
    public MImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public MImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MImageView);
        ColorStateList mbgColor = typedArray.getColorStateList(R.styleable.MImageView_mbgColor);
        float mRatio = typedArray.getFloat(R.styleable.MImageView_mRatio, 0);
        //圆角边框的颜色
        strokeColor = typedArray.getColor(R.styleable.MImageView_mStrokeColor, 0);
        //圆角边框的宽度
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.MImageView_mStrokeWidth, 0);
        //圆角半径
        mCornerRadius = typedArray.getLayoutDimension(R.styleable.MImageView_mRadius, -1);
        typedArray.recycle();

        // Ratios of 0.01 or less, including the default 0, leave the aspect ratio unset.
        if (mRatio > 0.01) {
            setAspectRatio(mRatio);
        }
        // Without a background color attribute the fill is white.
        int fillColor = mbgColor == null ? Color.WHITE : mbgColor.getDefaultColor();
        boolean isOval = mCornerRadius<0;
        RoundDrawable mRoundBgDrawable = new RoundDrawable(isOval);
        mRoundBgDrawable.setColor(fillColor);
        // A color state list also colors the background for pressed and other states.
        if (mbgColor != null) mRoundBgDrawable.setSolidColors(mbgColor);
        // For -1 the radius starts at 0; the pill drawable then sets half its shorter side on each
        // bounds change.
        mRoundBgDrawable.setCornerRadius(mCornerRadius != -1 ? mCornerRadius : 0);
        setBackground(mRoundBgDrawable);
        // Clips content to the outline of the background drawable, which follows its corners.
        setClipToOutline(true);
    }

    private static class RoundDrawable extends GradientDrawable {

        private ColorStateList mSolidColors;
        private int mFillColor;
        private boolean mIsStadium = false;

        public RoundDrawable(boolean isStadium) {
            super();
            mIsStadium = isStadium;
        }

        public void setSolidColors(ColorStateList colors) {
            mSolidColors = colors;
            setColor(colors.getDefaultColor());
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            if (mIsStadium) {
                RectF mRectF = new RectF(getBounds());
                // Half the shorter side gives fully round ends: bounds of 200 by 80 give a radius
                // of 40.
                float mRadius = (mRectF.height() > mRectF.width() ? mRectF.width() : mRectF.height()) / 2f;
                setCornerRadius(mRadius);
            }
        }

        @Override
        public void setColor(int color) {
            // Recording the fill color lets onStateChange skip work when the state color is
            // unchanged.
            mFillColor = color;
            super.setColor(mFillColor);
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            if (mSolidColors != null) {
                int newColor = mSolidColors.getColorForState(stateSet, 0);
                if (mFillColor != newColor) {
                    setColor(newColor);
                    // True tells the framework the drawable changed and needs redrawing.
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isStateful() {
            // Reporting stateful makes the view pass its pressed and other states to
            // onStateChange.
            return super.isStateful() || (mSolidColors != null && mSolidColors.isStateful());
        }

    }


    public void setImage(String url) {
        ImageLoaderUtil.with(getContext())
                .load(url)
                .into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 当圆角半径>0的时候才做剪裁
        if (mCornerRadius > 0) {
            // 设置成圆角
            canvas.getClipBounds(rect);
            clipPath.reset();
            clipPath.addRoundRect(new RectF(rect), mCornerRadius, mCornerRadius, Path.Direction.CW);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centered on the path and drawn over the image that super.onDraw
            // already drew.
            canvas.drawPath(clipPath, paint);
            canvas.clipPath(clipPath);
        }
    }


}
