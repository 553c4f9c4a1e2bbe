package com.cyvinex.takeoutbusiness.util;

import android.util.Log;

/**
 * Logger taking its own tag.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
