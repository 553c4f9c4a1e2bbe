package com.cyvinex.takeoutbusiness.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * Parses a JSON array of clazz; null or empty json gives an empty list.
     */
    public static <T> List<T> getList(Class<T> clazz, String json) {
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        List<T> list = new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
