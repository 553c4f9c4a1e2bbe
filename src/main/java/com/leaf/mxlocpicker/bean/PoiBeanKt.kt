/*
 * Converts an AMap search PoiItem into a PoiBean, copying title, snippet, province, city and
 * coordinates, while isSelected stays false.
 */
@file:JvmName("PoiBeanKt")

package com.leaf.mxlocpicker.bean

import com.amap.api.services.core.PoiItem

fun PoiItem.toMxBean(): PoiBean {
    val bean = PoiBean()
    bean.title = title
    bean.detail = snippet
    bean.addCity = cityName
    bean.adProvice = provinceName
    bean.lat = latLonPoint.latitude
    bean.lng = latLonPoint.longitude
    return bean
}
