// Stand-in for com.tang.spinner.NiceSpinner: the app only shows it as text.
package com.tang.spinner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NiceSpinner extends AppCompatTextView {
    public NiceSpinner(Context context) {
        super(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
