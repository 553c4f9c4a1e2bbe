package com.cyvinex.takeoutbusiness.util;

public class StringUtil {

    /**
     * "" for null, the string itself otherwise.
     */
    public static String getStr(String str) {
        return str == null ? "" : str;
    }
}
