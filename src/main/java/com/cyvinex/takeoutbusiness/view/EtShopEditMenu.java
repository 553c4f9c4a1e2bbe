package com.cyvinex.takeoutbusiness.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Labelled input row: a label on the left and an EditText filling the rest. The label comes from
 * android:text (or android:hint when there is no text), the input hint from android:hint and the
 * input type from android:inputType.
 */
public class EtShopEditMenu extends LinearLayout {
    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};

    private final EditText etValue;

    public EtShopEditMenu(Context context) {
        this(context, null);
    }

    public EtShopEditMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence label = ta.getText(0);
        CharSequence hint = ta.getText(1);
        int inputType = ta.getInt(2, InputType.TYPE_CLASS_TEXT);
        ta.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(10);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(48));

        TextView tvLabel = new TextView(context);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvLabel.setText(label != null ? label : hint);
        tvLabel.setMinWidth(dp(80));
        addView(tvLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        etValue = new EditText(context);
        etValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        etValue.setHint(hint);
        etValue.setInputType(inputType);
        addView(etValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public String getValue() {
        return etValue.getText().toString();
    }

    /**
     * Null clears the field.
     */
    public void setValue(String value) {
        etValue.setText(value == null ? "" : value);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
