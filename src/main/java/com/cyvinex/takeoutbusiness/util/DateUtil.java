package com.cyvinex.takeoutbusiness.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * "yyyy-MM-dd" (local time, start of day) to seconds since the epoch, as text.
     */
    public static String dateToStamp(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return String.valueOf(format.parse(date).getTime() / 1000);
    }
}
