package com.facebook.drawee.generic;

import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Stand-in for Fresco's GenericDraweeHierarchy: holds the actual image's scale type and applies
 * it to the view it is attached to. Fresco's default is CENTER_CROP.
 */
public class GenericDraweeHierarchy {
    private ScalingUtils.ScaleType mScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    private ImageView mView;

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        mScaleType = scaleType;
        if (mView != null) {
            mView.setScaleType(scaleType.toImageViewScaleType());
        }
    }

    /** Called by the drawee view that shows this hierarchy. */
    public void attachTo(ImageView view) {
        mView = view;
        setActualImageScaleType(mScaleType);
    }
}
