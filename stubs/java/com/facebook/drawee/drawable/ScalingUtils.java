package com.facebook.drawee.drawable;

import android.widget.ImageView;

/**
 * Stand-in for Fresco's ScalingUtils: each scale type maps onto the ImageView scale type.
 */
public class ScalingUtils {

    public static class ScaleType {
        public static final ScaleType FIT_XY = new ScaleType(ImageView.ScaleType.FIT_XY);
        public static final ScaleType FIT_START = new ScaleType(ImageView.ScaleType.FIT_START);
        public static final ScaleType FIT_CENTER = new ScaleType(ImageView.ScaleType.FIT_CENTER);
        public static final ScaleType FIT_END = new ScaleType(ImageView.ScaleType.FIT_END);
        public static final ScaleType CENTER = new ScaleType(ImageView.ScaleType.CENTER);
        public static final ScaleType CENTER_INSIDE = new ScaleType(ImageView.ScaleType.CENTER_INSIDE);
        public static final ScaleType CENTER_CROP = new ScaleType(ImageView.ScaleType.CENTER_CROP);

        /**
         * Each constant only wraps an ImageView scale type, while Fresco's ScaleType computes its
         * own drawable transform matrix.
         */
        private final ImageView.ScaleType mImageViewType;

        private ScaleType(ImageView.ScaleType imageViewType) {
            mImageViewType = imageViewType;
        }

        public ImageView.ScaleType toImageViewScaleType() {
            return mImageViewType;
        }
    }
}
