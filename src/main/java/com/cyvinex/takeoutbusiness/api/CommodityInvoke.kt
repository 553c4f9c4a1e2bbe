/*
 * Parcelable carrier for a commodity type, its display name and an optional CommodityListBean
 * passed between screens. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.cyvinex.takeoutbusiness.api

import android.os.Parcel
import android.os.Parcelable
import com.cyvinex.takeoutbusiness.bean.CommodityListBean

data class CommodityInvoke(
    var type: String? = null,
    var typeName: String? = null,
    var bean: CommodityListBean? = null

) : Parcelable {
    /**
     * Reads follow the exact write order of writeToParcel; reordering either side would put values
     * in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(CommodityListBean::class.java.classLoader),
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(typeName)
        parcel.writeParcelable(bean, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommodityInvoke> {
        override fun createFromParcel(parcel: Parcel): CommodityInvoke {
            return CommodityInvoke(parcel)
        }

        override fun newArray(size: Int): Array<CommodityInvoke?> {
            return arrayOfNulls(size)
        }
    }
}
