// Stand-in for the maker's date picker library: collects the colours and builds a TimePickerView.
package com.cyvinex.timelib.picker;

import android.content.Context;
import android.graphics.Color;

import com.cyvinex.timelib.picker.listener.OnTimeSelectListener;
import com.cyvinex.timelib.picker.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private int dividerColor = Color.LTGRAY;
    private int submitColor = Color.BLACK, cancelColor = Color.BLACK;
    private int titleColor = Color.BLACK, titleBgColor = Color.WHITE;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    /** Columns year, month, day, hour, minute, second; the stand-in always shows a date (y/m/d) picker. */
    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    /** The stand-in always shows the picker in a dialog. */
    public TimePickerBuilder isDialog(boolean dialog) {
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, submitColor, cancelColor, titleColor, titleBgColor, dividerColor);
    }
}
