/*
 * Keeps a singleton that records in private shared preferences whether the app is on its first
 * start. The setter updates both the in-memory field and the stored flag. The getter reads only
 * preferences, and defaults to true when nothing is stored.
 */
package com.cyvinex.takeoutbusiness.hotel;

import android.content.Context;

public class UserInfo{
    private static final String SP_NAME = "App.firstStart";
    private static final String IS_FIRST_KEY = "isFirstKey";

    private boolean isFirstStart;

    private UserInfo() {
        isFirstStart = true;
    }

    public void upIsFirstStart(Context context,boolean isFirst) {
        this.isFirstStart = isFirst;
        context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).edit().putBoolean(IS_FIRST_KEY,isFirstStart).apply();
    }

    public boolean isFirstStart(Context context) {
        return context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getBoolean(IS_FIRST_KEY,true);
    }

    public static UserInfo sharedInstance() {
        return UserInfoHolder.instance;
    }

    /**
     * The JVM creates the instance once, when sharedInstance first touches this holder.
     */
    private static class UserInfoHolder {
        private static UserInfo instance = new UserInfo();
    }
}
