/*
 * Models one hotel room type, with Gson's SerializedName mapping the snake_case keys such as
 * shop_id and buynum onto camel-case properties. Every property is nullable and defaults to null,
 * so a key absent from the JSON stays null rather than failing. The class can be passed as
 * Serializable or Parcelable. Parceling writes and reads all 24 properties in one fixed order,
 * which the secondary constructor and writeToParcel must share.
 */
package com.cyvinex.takeoutbusiness.hotel.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Hotel room-type bean.
 */
data class HotelShopGoodBean(
    val uibeginDate: String? = null,
    val uiendDate: String? = null,

    val id: Long? = null,
    @SerializedName(value = "shop_id")
    val shopID: Long? = null,
    @SerializedName(value = "type_id")
    val typeID: Long? = null,
    val img: String? = null,
    val name: String? = null,
    val num: Long? = null,
    @SerializedName(value = "buynum")
    val buynumHolder: Long? = null,
    val price: String? = null,
    val unit: String? = null,
    val size: String? = null,
    val floor: String? = null,
    val staynum: Long? = null,
    val window: Long? = null,
    val smoke: Long? = null,
    val breakfast: Long? = null,
    val wifi: Long? = null,
    val desc: String? = null,
    val sell: Long? = null,
    val status: Long? = null,
    val upstatus: Long? = null,
    @SerializedName(value = "create_time")
    val createTime: String? = null,
    @SerializedName(value = "update_time")
    val updateTime: String? = null
) : Serializable, Parcelable {
    // If buynum is missing, fall back to num.
    val buynumUI: Long?
        get() = buynumHolder ?: num

    /**
     * Arguments bind by position to the primary constructor, so each read must match
     * writeToParcel's order and type exactly; adding a field means inserting it at the same
     * position in both places, or later values shift into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLongNullable(),
        parcel.readLongNullable(),
        parcel.readLongNullable(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLongNullable(),
        parcel.readLongNullable(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLongNullable(),
        parcel.readLongNullable(),
        parcel.readLongNullable(),
        parcel.readLongNullable(),
        parcel.readLongNullable(),
        parcel.readString(),
        parcel.readLongNullable(),
        parcel.readLongNullable(),
        parcel.readLongNullable(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uibeginDate)
        parcel.writeString(uiendDate)
        // writeValue is used for Long? because writeLong cannot carry null; it writes a type tag
        // first, so a null id survives the round trip and readLongNullable returns it as null.
        parcel.writeValue(id)
        parcel.writeValue(shopID)
        parcel.writeValue(typeID)
        parcel.writeString(img)
        parcel.writeString(name)
        parcel.writeValue(num)
        parcel.writeValue(buynumHolder)
        parcel.writeString(price)
        parcel.writeString(unit)
        parcel.writeString(size)
        parcel.writeString(floor)
        parcel.writeValue(staynum)
        parcel.writeValue(window)
        parcel.writeValue(smoke)
        parcel.writeValue(breakfast)
        parcel.writeValue(wifi)
        parcel.writeString(desc)
        parcel.writeValue(sell)
        parcel.writeValue(status)
        parcel.writeValue(upstatus)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
    }

    /**
     * Zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<HotelShopGoodBean> {
        /**
         * A value that is null or not a Long becomes null through the safe cast instead of
         * throwing.
         */
        private fun Parcel.readLongNullable(): Long? =
            readValue(Long::class.java.classLoader) as? Long

        override fun createFromParcel(parcel: Parcel): HotelShopGoodBean =
            HotelShopGoodBean(parcel)

        override fun newArray(size: Int): Array<HotelShopGoodBean?> = arrayOfNulls(size)
    }
}
