/*
 * Carries one shop category and its goods list. Gson fills it from JSON using the field names, and
 * Android components pass it between them as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.cyvinex.takeoutbusiness.hotel.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HotelShopTypeBean(
    val id: Long? = null,
    @SerializedName("shop_id")
    val shopID: Long? = null,
    val name: String? = null,
    val num: Long? = null,
    val status: Long? = null,
    val order: Long? = null,
    @SerializedName("create_time")
    val createTime: String? = null,
    @SerializedName("update_time")
    val updateTime: String? = null,
    val goods: List<HotelShopGoodBean>? = null
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. readValue with as? Long
     * turns a written null back into null, and the goods list is rebuilt through
     * HotelShopGoodBean's creator.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(HotelShopGoodBean)
    ) {
    }

    /**
     * Adding or reordering a field here needs the matching change in the Parcel constructor, or
     * every later field reads the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(shopID)
        parcel.writeString(name)
        parcel.writeValue(num)
        parcel.writeValue(status)
        parcel.writeValue(order)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
        parcel.writeTypedList(goods)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<HotelShopTypeBean> {
        override fun createFromParcel(parcel: Parcel): HotelShopTypeBean {
            return HotelShopTypeBean(parcel)
        }

        override fun newArray(size: Int): Array<HotelShopTypeBean?> {
            return arrayOfNulls(size)
        }
    }
}
