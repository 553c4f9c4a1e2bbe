/*
 * Parcelable holder for the latitude, longitude and optional title that MapPickerActivity
 * displays. writeToParcel writes lat, lng and title in that order, and the Parcel constructor
 * reads them back in the same order, so the two must change together. CREATOR is the companion
 * that Android uses to rebuild instances.
 */
package com.leaf.mxlocpicker

import android.os.Parcel
import android.os.Parcelable

data class MapPickerInvoke(
        var lat: Double = 31.238068,
        var lng: Double = 121.501654,
        var title: String? = "")
    : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MapPickerInvoke> {
        override fun createFromParcel(parcel: Parcel): MapPickerInvoke {
            return MapPickerInvoke(parcel)
        }

        override fun newArray(size: Int): Array<MapPickerInvoke?> {
            return arrayOfNulls(size)
        }
    }
}
