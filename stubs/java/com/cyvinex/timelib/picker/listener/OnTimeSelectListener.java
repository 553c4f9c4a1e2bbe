// Stand-in for the maker's date picker library: called when Submit is pressed.
package com.cyvinex.timelib.picker.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
