package com.cyvinex.takeoutbusiness.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvinex.takeoutbusiness.R;

public class ImgUtil {

    /**
     * Loads url into the view with Glide; a null or empty url shows the placeholder.
     */
    public static void into(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.ic_default);
            return;
        }
        Glide.with(context).load(url).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(imageView);
    }
}
