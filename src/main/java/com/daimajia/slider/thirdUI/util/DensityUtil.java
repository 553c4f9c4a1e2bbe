package com.daimajia.slider.thirdUI.util;

import android.content.Context;

/**
 * dp to pixel conversion for the slider views.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
