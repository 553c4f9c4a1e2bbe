/*
 * The hollow variant starts from the solid one and only adds an outline. Both therefore share the
 * colour lookup and the corner radius taken from a dimension resource.
 */
package com.cyvinex.takeoutbusiness.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;

/**
 * Rounded rectangle backgrounds built in code.
 */
public class DrawableUtil {

    /**
     * A rectangle filled with fill and outlined 1dp wide with stroke.
     */
    public static GradientDrawable createHollowRectDrawable(Context context, @ColorRes int fill, @ColorRes int stroke, @DimenRes int radius) {
        GradientDrawable drawable = createSolidRectDrawable(context, fill, radius);
        // The stroke is one dp rounded to whole pixels and never less than 1: density 1.5 gives 2,
        // density 3 gives 3.
        int width = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        drawable.setStroke(width, ContextCompat.getColor(context, stroke));
        return drawable;
    }

    public static GradientDrawable createSolidRectDrawable(Context context, @ColorRes int color, @DimenRes int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(ContextCompat.getColor(context, color));
        // getDimension returns pixels already scaled for the screen, so the radius resource can be
        // written in dp.
        drawable.setCornerRadius(context.getResources().getDimension(radius));
        return drawable;
    }
}
