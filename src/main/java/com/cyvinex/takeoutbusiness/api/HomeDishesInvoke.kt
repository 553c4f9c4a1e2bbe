/*
 * Parcelable carrier for a platform type code passed to a screen.
 */
package com.cyvinex.takeoutbusiness.api

import android.os.Parcel
import android.os.Parcelable

/**
 * Defaults to the code of OrderPlatEn.takeout when no value is given.
 */
data class HomeDishesInvoke(
    var platType: Int = OrderPlatEn.takeout.code
) : Parcelable {
    /**
     * Reads the single int written by writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(platType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeDishesInvoke> {
        override fun createFromParcel(parcel: Parcel): HomeDishesInvoke {
            return HomeDishesInvoke(parcel)
        }

        override fun newArray(size: Int): Array<HomeDishesInvoke?> {
            return arrayOfNulls(size)
        }
    }
}
