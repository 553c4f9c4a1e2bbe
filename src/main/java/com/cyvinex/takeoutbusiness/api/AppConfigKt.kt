/*
 * Extension helpers for null-tolerant text and number conversion, Glide image loading, slider
 * filling and joining upload paths, plus a top-level appStart that delegates to AppConfig.
 */
@file:JvmName("AppConfigKt")

package com.cyvinex.takeoutbusiness.api

import android.content.Context
import android.os.Parcelable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.daimajia.slider.thirdUI.view.AutoSlippingSlider
import com.cyvinex.takeoutbusiness.BaseApp
import com.cyvinex.takeoutbusiness.R
import com.cyvinex.takeoutbusiness.bean.UpLoadImage

fun Any?.text(): String {
    if (this == null) return ""
    return this.toString()
}

/**
 * Unparseable text gives 0.0: "12.5" yields 12.5, "abc" and null yield 0.0.
 */
fun Any?.number(): Double {
    if (this == null) return 0.0
    return this.toString().toDoubleOrNull() ?: 0.0
}

fun String?.loadImg(iv: ImageView?) {
    if (iv == null) return

    // The literal text "null", as produced by text() on null, is treated like a missing value.
    if (this == null || this == "null") {
        return
    }
    // Only the first entry of a comma-separated list is shown: "a.jpg,b.jpg" loads "a.jpg".
    val array = this.split(",")
    val url = array.firstOrNull()
    Glide.with(BaseApp.getInstance())
        .load(url)
        .placeholder(R.mipmap.ic_default)
        .error(R.mipmap.ic_default)
        .dontAnimate()
        .into(iv)
}

fun String?.loadSlider(iv: AutoSlippingSlider?) {
    if (this == null) return
    if (iv == null) return

    val array = this.split(",")
    // Each comma-separated entry becomes one slide, with no titles.
    iv.setViewAndTitles(array.toMutableList(), arrayListOf(), {})
}

fun List<UpLoadImage>?.loadSlider(iv: AutoSlippingSlider?) {
    if (this == null) return
    if (iv == null) return


    iv.setViewAndTitles(map { it.path }.toMutableList(), arrayListOf(), {})
}

/**
 * Null gives null, but an empty list gives an empty string.
 */
fun List<UpLoadImage>?.toUploadArrStr(): String? {
    if (this == null) return null
    return this.map { it.path }.joinToString(",")
}


fun appStart(
    ctx: Context,
    cls: Class<*>,
    data: Parcelable? = null,
    overideTrans: Boolean = false,
) {
    AppConfig.appStart(ctx, cls, data, overideTrans)
}
