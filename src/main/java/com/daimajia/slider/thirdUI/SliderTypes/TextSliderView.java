/*
 * Each call builds a new FrameLayout holding a full-size ImageView, with a one-line white
 * description on a translucent black strip over its bottom edge. The strip carries DESCRIPTION_TAG
 * so DescriptionAnimation can find it. It is GONE when the description is null or empty, which
 * makes that animation skip it.
 */
package com.daimajia.slider.thirdUI.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.thirdUI.util.DensityUtil;

/**
 * A slide showing its image with the description on a dark strip at the bottom.
 */
public class TextSliderView extends BaseSliderView {
    /** Tag of the description view, which DescriptionAnimation looks for. */
    public static final String DESCRIPTION_TAG = "slider_description";

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        FrameLayout root = new FrameLayout(mContext);
        ImageView image = new ImageView(mContext);
        root.addView(image, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView description = new TextView(mContext);
        description.setTag(DESCRIPTION_TAG);
        description.setText(getDescription());
        description.setTextColor(Color.WHITE);
        // Alpha 0x77 is 119 of 255, about 47% opaque black.
        description.setBackgroundColor(0x77000000);
        description.setSingleLine(true);
        description.setEllipsize(TextUtils.TruncateAt.END);
        // 8 dp at the sides and half that above and below; at density 2.0 that is 16 px and 8 px.
        int pad = DensityUtil.dp2px(mContext, 8);
        description.setPadding(pad, pad / 2, pad, pad / 2);
        description.setVisibility(TextUtils.isEmpty(getDescription()) ? View.GONE : View.VISIBLE);
        root.addView(description, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The click listener goes on the whole root, so taps on the description count too.
        bindEventAndShow(root, image);
        return root;
    }
}
