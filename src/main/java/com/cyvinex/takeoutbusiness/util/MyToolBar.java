/*
 * Reads android:text from the layout and builds a bar 48dp high, using the status colour when no
 * background is set. It adds a white-tinted back icon in a square at the left edge and a
 * single-line title in the middle. The setters return the bar so calls can be chained.
 * setIconOnClickListener replaces the default behaviour of finishing the screen.
 */
package com.cyvinex.takeoutbusiness.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.R;

/**
 * Title bar built in code: a back icon on the left and a centred title. The title may come from
 * android:text in the layout. The internal views have no ids, so lookups like R.id.tv_title in
 * the enclosing screen never hit them.
 */
public class MyToolBar extends RelativeLayout {

    private final ImageView ivBack;
    private final TextView tvTitle;

    public MyToolBar(Context context) {
        this(context, null);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:text is requested, so index 0 is that attribute. It is null when the layout
        // sets none, and the title then starts empty.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = ta.getText(0);
        ta.recycle();

        int size = dp(48);
        setMinimumHeight(size);
        // A background set in the layout is kept; only a bar without one gets the status colour.
        if (getBackground() == null) setBackgroundColor(ContextCompat.getColor(context, R.color.statusColor));

        ivBack = new ImageView(context);
        Drawable back = AppCompatResources.getDrawable(context, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        if (back != null) {
            // mutate gives this drawable its own state, so tinting it white does not recolour
            // other uses of the same resource.
            back = DrawableCompat.wrap(back.mutate());
            DrawableCompat.setTint(back, Color.WHITE);
            ivBack.setImageDrawable(back);
        }
        ivBack.setScaleType(ImageView.ScaleType.CENTER);
        // The icon sits in a 48dp square, the same as the bar's minimum height, and is centred in
        // it.
        LayoutParams backLp = new LayoutParams(size, size);
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        addView(ivBack, backLp);
        // By default the icon closes the screen that holds the bar.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext may be a wrapper such as a themed context, so the activity is found
                // by walking base contexts. If no activity is found, the tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) activity.finish();
            }
        });

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setSingleLine(true);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(title);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleLp);
    }

    public MyToolBar setTvTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public MyToolBar setTvTitle(@StringRes int resId) {
        tvTitle.setText(resId);
        return this;
    }

    public MyToolBar setIconOnClickListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
        return this;
    }

    /**
     * Same rounding as DensityUtil: 48dp at density 2.5 gives 120.5, which is cut to 120.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Follows getBaseContext links until an Activity appears. Reaching a context that is not a
     * ContextWrapper ends the loop and returns null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
