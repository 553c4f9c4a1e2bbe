/*
 * Top-level helpers for starting activities, the first-launch privacy consent dialog, image
 * loading, shop-application request parameters and display text for money, dates and codes. Most
 * are extensions on nullable receivers that return an empty string, zero or false instead of
 * failing, so raw bean fields can be passed directly. The privacy dialog reads and writes the
 * first-start flag through UserInfo, so it keeps appearing until the user agrees.
 */
@file:JvmName("AppConfigKt")

package com.cyvinex.takeoutbusiness.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.cyvinex.takeoutbusiness.BaseApp
import com.cyvinex.takeoutbusiness.R
import com.cyvinex.takeoutbusiness.hotel.UserInfo
import com.cyvinex.takeoutbusiness.hotel.bean.HotelShopGoodBean
import retrofit2.http.Query
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap

/**
 * Stores data under BUNDLE_DATA_KEY and always sets FLAG_ACTIVITY_NEW_TASK, which lets a
 * non-activity Context start the activity; onModify may rewrite the intent first, and a null
 * onModify starts it unchanged.
 */
fun appStart(ctx: Context, cls: Class<*>, data: Parcelable? = null, overideTrans: Boolean = false, onModify: ((Intent) -> Intent)? = { it }) {
    val intent = Intent(ctx, cls)
    if (data != null) {
        intent.putExtra(AppConfig.BUNDLE_DATA_KEY, data)
    }
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    if (onModify == null) {
        ctx.startActivity(intent)
    } else {
        ctx.startActivity(onModify(intent))
    }
    // Applies to the start just made.
    if (overideTrans && ctx is Activity) {
        ctx.overridePendingTransition(0, 0)
    }

}

/**
 * 隐私协议提示
 */
fun showPrivacy(act: Activity?) {
    if (act == null) {
        return
    }
    // The flag is cleared only on agree, and declining exits, so the dialog returns on every
    // launch until accepted.
    if (!UserInfo.sharedInstance().isFirstStart(act)) {
        return
    }
    val custView = LayoutInflater.from(act).inflate(R.layout.privacy_dialog, null)
    val str = act.applicationContext.getString(R.string.dialog_privacy)
    val content = Html.fromHtml(str)
    val htmlSpan = SpannableStringBuilder(content)
    // The span covers the first occurrence of the title; the end offset adds 4, the title's
    // character length.
    htmlSpan.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AppConfig.goContract(act)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = act.applicationContext.resources.getColor(R.color.privacyRed)
                }
            }, content.indexOf("服务协议"), content.indexOf("服务协议") + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    htmlSpan.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AppConfig.goPrivacy(act)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = act.applicationContext.resources.getColor(R.color.privacyRed)
                }
            }, content.indexOf("隐私政策"), content.indexOf("隐私政策") + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    val tv = custView.findViewById<TextView>(R.id.tv_content)
    tv.text = htmlSpan
    // Without LinkMovementMethod the ClickableSpans would not receive taps.
    tv.movementMethod = LinkMovementMethod.getInstance()


    // Not cancelable, so back or an outside tap cannot close it; the user must agree or quit.
    MaterialDialog.Builder(act)
            .customView(custView, false)
            .positiveText("同意")
            .onPositive { dialog, _ ->
                UserInfo.sharedInstance().upIsFirstStart(act, false)
                dialog.dismiss()
            }
            .negativeText("暂不使用")
            .onNegative { dialog, _ ->
                dialog.dismiss()
                System.exit(0)
            }
            .cancelable(false)
            .build()
            .show()
}


/**
 * Skips a null view, a null URL and the literal string "null"; loads through the application
 * context, so the request is not tied to an activity lifecycle.
 */
fun String?.loadImg(iv: ImageView?) {
    if (iv == null) {
        return
    }
    if (this == null || this == "null") {
        return
    }
    Glide.with(BaseApp.getInstance()).load(this).into(iv)

}

/**
 * 申请开店参数，空值不提交
 */
fun applyShop(@Query("shop_name") shop_name: String?,
              @Query("shop_address") shop_address: String?,
              @Query("cityid") city_id: String?,
              @Query("city_name") city_name: String?,
              @Query("shop_type1_id") shop_type1_id: String?,
              @Query("shop_type2_id") shop_type2_id: String?,
              @Query("currency_id") currency_id: String?,
              @Query("currency_code") currency_code: String?,
              @Query("manager") manager: String?,
              @Query("manager_mobile") manager_mobile: String?,
              @Query("prefix_mobile") prefix_mobile: String?,
              @Query("shop_password") shop_password: String?,
              @Query("bank_name") bank_name: String?,
              @Query("bank_number") bank_number: String?,
              @Query("desc") desc: String?,
              @Query("img1") img1: String?): Map<String, Any> {
    // Collects every field in order, then copies only non-null values as strings into params, so
    // null fields are left out while empty strings are still sent.
    val map: MutableMap<String, Any?> = LinkedHashMap()
    map["shop_name"] = shop_name
    map["shop_address"] = shop_address
    map["cityid"] = city_id
    map["city_name"] = city_name
    map["shop_type1_id"] = shop_type1_id
    map["shop_type2_id"] = shop_type2_id
    map["currency_id"] = currency_id
    map["currency_code"] = currency_code
    map["manager"] = manager
    map["manager_mobile"] = manager_mobile
    map["prefix_mobile"] = prefix_mobile
    map["shop_password"] = shop_password
    map["bank_name"] = bank_name
    map["bank_number"] = bank_number
    map["desc"] = desc
    map["img1"] = img1
    val params: MutableMap<String, Any> = LinkedHashMap()
    for (key in map.keys) {
        if (map[key] != null) {
            params[key] = map[key].text()
        }
    }
    return params
}

/**
 * Always two decimals in the default locale, e.g. 3.5 becomes "3.50"; null gives "0.00".
 */
fun Double?.moneyText(): String {
    if (this == null) {
        return "0.00"
    }
    return String.format("%.02f", this)
}

/**
 * Values starting with http (including https) pass through; anything else is treated as a path and
 * prefixed with the image host.
 */
fun String?.toImageURL(): String {
    if (this == null) {
        return ""
    }
    return if (this.startsWith("http")) {
        "$this"
    } else {
        "http://image.shop-site.example$this"
    }
}

fun Any?.text(): String {
    if (this == null) {
        return ""
    }
    return "$this"
}

/**
 * Parses the string form; null or unparsable input yields 0.0, e.g. "12.5" gives 12.5 and "abc"
 * gives 0.0.
 */
fun Any?.number(): Double {
    if (this == null) {
        return 0.0
    }
    return "$this".toDoubleOrNull() ?: 0.0
}

fun List<HotelShopGoodBean>?.filterOnline(): List<HotelShopGoodBean> {
    if (this == null) {
        return emptyList()
    }
    // Keeps goods whose status converts to 1; a null status is dropped.
    return this.filter { it.status?.toInt() == 1 }.toList()
}

/**
 * Codes 1, 2 and 3 map to all, none and partial; null or any other code gives an empty string.
 */
fun Long?.toHotelWindowStr(): String {
    return if (this == null) {
        ""
    } else if (this == 1L) {
        "全有"
    } else if (this == 2L) {
        "全无"
    } else if (this == 3L) {
        "部分有"
    } else {
        ""
    }
}

fun Long?.toHotelHasStr(): String {
    return if (this == null) {
        ""
    } else if (this == 1L) {
        "有"
    } else if (this == 2L) {
        "无"
    } else {
        ""
    }
}

/**
 * Follows Calendar.DAY_OF_WEEK numbering, where 1 is Sunday; null or out-of-range input returns
 * the bare weekday prefix.
 */
fun Int?.toWeekStr(): String {
    var d = "星期"
    if (this == null) {
        d += ""
    } else if (this == 1) {
        d += "日"
    } else if (this == 2) {
        d += "一"
    } else if (this == 3) {
        d += "二"
    } else if (this == 4) {
        d += "三"
    } else if (this == 5) {
        d += "四"
    } else if (this == 6) {
        d += "五"
    } else if (this == 7) {
        d += "六"
    } else {
        d += ""
    }
    return d
}

/**
 * Adds 1 because Calendar.MONTH is zero-based, e.g. March 5 on a Thursday gives month 3, day 5 and
 * DAY_OF_WEEK 5, the Thursday label.
 */
fun Calendar?.toHotelDateStr(): String {
    return if (this == null) {
        ""
    } else {
        (this.get(Calendar.MONTH) + 1).toString() + "月" + this.get(Calendar.DAY_OF_MONTH) + "日" + this.get(Calendar.DAY_OF_WEEK).toWeekStr()
    }
}

fun Calendar?.toStandardStr(): String {
    return if (this == null) {
        ""
    } else {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; uses the default
        // time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        sdf.format(this.time)
    }
}

/**
 * A non-zero multiple of 20 counts as a full page, so more may follow: 40 gives true, 0 or 35
 * gives false.
 */
fun Int?.pagerHasMore(): Boolean {
    return if (this == null) {
        false
    } else if (this == 0 || (this % 20) != 0) {
        false
    } else {
        true
    }
}

/**
 * Whitespace-only text also counts as empty.
 */
fun CharSequence?.empty(): Boolean {
    return this == null || this.toString().isBlank()
}
