/*
 * Binds a start and an end TextView to one shared date picker dialog that slides up from the
 * bottom of the screen. The range starts five days before construction and ends at construction
 * time. init prints both dates as yyyy-MM-dd and makes each view open the picker preset to its own
 * calendar. The picker is shown with the clicked view, and the selection listener compares that
 * view's id with the two bound views to decide which calendar and text to update. toString exposes
 * the current range.
 */
package com.cyvinex.takeoutbusiness.proxy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.timelib.picker.TimePickerBuilder;
import com.cyvinex.timelib.picker.listener.OnTimeSelectListener;
import com.cyvinex.timelib.picker.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeProxy {
    private TimePickerView pvTime;

    private SimpleDateFormat dateFormat;
    private Context mContext;
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;
    private TimePickerBuilder pickerBuilder;
    private TextView tvStart, tvEnd;

    public TimeProxy(Context context) {
        mContext = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        mEndCalendar = Calendar.getInstance();
        mStartCalendar = Calendar.getInstance();
        // Default range: the start is the same clock time five days earlier, so a proxy made on
        // the 10th of a month shows the 5th and the 10th.
        mStartCalendar.add(Calendar.DAY_OF_YEAR, -5);
    }

    public void init(TextView textView_start, TextView textView_end) {
        // The picker must exist before the click listeners can fire; the views are stored after
        // the listeners, which is enough because a selection only follows a click.
        initDatePickerDialog();

        textView_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the stored start calendar to the picker before showing it, and passes the
                // clicked view so the selection callback can tell which end was picked.
                pvTime.setDate(mStartCalendar);
                pvTime.show(v);
            }
        });
        textView_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.setDate(mEndCalendar);
                pvTime.show(v);
            }
        });
        tvStart = textView_start;
        tvStart.setText(dateFormat.format(mStartCalendar.getTime()));
        tvEnd = textView_end;
        tvEnd.setText(dateFormat.format(mEndCalendar.getTime()));
    }

    private void initDatePickerDialog() {
        //Dialog 模式下,在底部弹出
        if (pickerBuilder == null) {
            pickerBuilder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    int id = v.getId();
                    // The two views need different ids; if they share one, every selection updates
                    // only the start.
                    if (id == tvStart.getId()) {
                        mStartCalendar.setTime(date);
                        tvStart.setText(dateFormat.format(mStartCalendar.getTime()));
                    } else if (id == tvEnd.getId()) {
                        mEndCalendar.setTime(date);
                        tvEnd.setText(dateFormat.format(mEndCalendar.getTime()));
                    }
                    Log.i("pvTime", "onTimeSelect" + date);
                }
            })
                    .setDividerColor(Color.WHITE)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .isDialog(true)
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.c_222))
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.c_222))
                    .setTitleColor(ContextCompat.getColor(mContext, R.color.c_222))
                    .setTitleBgColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        }
        createPvTime();
    }

    private void createPvTime() {
        pvTime = pickerBuilder.build();
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            // Stretches the dialog's content container to full width with zero side margins and
            // pins it to the bottom, matching the window gravity set below.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window window = mDialog.getWindow();
            if (window != null) {
                //滑动动画
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // A dim amount of 0.1 darkens the screen behind the sheet only slightly.
                window.setDimAmount(0.1f);
            }
        }
    }

    @Override
    public String toString() {
        // Formats both calendars again on each call and joins them with a colon, giving a
        // start:end string of two yyyy-MM-dd dates.
        return dateFormat.format(mStartCalendar.getTime()) + ":" + dateFormat.format(mEndCalendar.getTime());
    }
}
