/*
 * Writes debug, error and info lines under one tag. String.valueOf turns a null message into the
 * text "null" before it reaches Log.
 */
package com.cyvinex.takeoutbusiness.util;

import android.util.Log;

/**
 * Single-argument logger with a fixed tag.
 */
public class LogUtils {
    private static final String TAG = "TakeoutBusiness";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
