/*
 * Title-less dialog holding only a ProgressBar. Its window background is made transparent, so only
 * the spinner shows.
 */
package com.cyvinex.takeoutbusiness.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal progress dialog: a spinning ProgressBar on a transparent window.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A tap outside does not close it, but cancelable is left at its default, so the back key
        // still can.
        setCanceledOnTouchOutside(false);
    }
}
