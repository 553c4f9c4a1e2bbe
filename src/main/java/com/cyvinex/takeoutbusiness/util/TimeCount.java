package com.cyvinex.takeoutbusiness.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * SMS-code countdown: while running the TextView shows the seconds left ("60s") and is disabled;
 * at the end, or on reset, its original text comes back and it is enabled again.
 */
public class TimeCount extends CountDownTimer {
    private final TextView textView;
    private final CharSequence originText;

    public TimeCount(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.originText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Rounded up, so the first tick of a 60000 ms count shows "60s".
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        reset();
    }

    public void reset() {
        textView.setText(originText);
        textView.setEnabled(true);
    }
}
