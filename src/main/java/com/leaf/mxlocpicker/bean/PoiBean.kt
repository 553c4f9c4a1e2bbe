/*
 * Carries one place's title, detail text, selection flag, coordinates, province and city between
 * Android components as a Parcelable. The Parcel constructor must read fields in the same order
 * that writeToParcel writes them, or every later field is misread.
 */
package com.leaf.mxlocpicker.bean

import android.os.Parcel
import android.os.Parcelable

data class PoiBean(
        var title: String? = "",
        var detail: String? = "",
        var isSelected: Boolean = false,
        var lat: Double? = null,
        var lng: Double? = null,
        var adProvice: String? = "",
        var addCity: String? = "") : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(detail)
        parcel.writeByte(if (isSelected) 1 else 0)
        // writeValue rather than writeDouble lets a null coordinate come back as null.
        parcel.writeValue(lat)
        parcel.writeValue(lng)
        parcel.writeString(adProvice)
        parcel.writeString(addCity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PoiBean> {
        override fun createFromParcel(parcel: Parcel): PoiBean {
            return PoiBean(parcel)
        }

        override fun newArray(size: Int): Array<PoiBean?> {
            return arrayOfNulls(size)
        }
    }

}
