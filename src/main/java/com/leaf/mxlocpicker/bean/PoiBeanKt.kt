@file:JvmName("PoiBeanKt")

package com.leaf.mxlocpicker.bean

import com.amap.api.services.core.PoiItem

/**
 * Needs a non-null latLonPoint; isSelected keeps its default false.
 */
fun PoiItem.toMxBean(): PoiBean {
    val mAd = PoiBean()
    mAd.title = title
    mAd.detail = snippet
    mAd.addCity = cityName
    mAd.adProvice = provinceName
    mAd.lat = latLonPoint.latitude
    mAd.lng = latLonPoint.longitude
    return mAd
}
