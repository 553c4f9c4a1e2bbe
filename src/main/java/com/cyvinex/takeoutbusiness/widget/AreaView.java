/*
 * Text view that shows a phone area code. At construction it adds a down-arrow icon on the right,
 * applies fixed padding, vertical centering, a text color and a 14dp text size, and starts with
 * the code 86. All setup is in the three-argument constructor, which the other two reach by
 * chaining.
 */
package com.cyvinex.takeoutbusiness.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.cyvinex.takeoutbusiness.R;

/**
 * 区号选择控件
 */

public class AreaView extends AppCompatTextView {


    public AreaView(Context context) {
        this(context, null);
    }

    public AreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 设置右侧图片
        Drawable rightDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_arrow_down);
        // Compound drawables need bounds before setCompoundDrawables can draw them; the intrinsic
        // size keeps the icon at its natural dimensions.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        setCompoundDrawables(null, null, rightDrawable, null);

        Resources resources = getResources();
        // 设置文本与右侧图标的间距
        setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.c5));
        // 设置垂直居中
        setGravity(Gravity.CENTER_VERTICAL);
        // 设置内边距
        int padding10 = resources.getDimensionPixelSize(R.dimen.c10);
        setPadding(padding10, 0, padding10, 0);
        // 设置文字颜色、大小
        setTextColor(ContextCompat.getColor(context, R.color.c_555));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // 设置默认区号
        setText("86");
    }
}
