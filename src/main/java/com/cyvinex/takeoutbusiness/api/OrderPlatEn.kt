/*
 * Order platforms with numeric codes and titles; lookups by code or by title text fall back to
 * takeout when nothing matches, and helpers build the order and management page titles.
 */
package com.cyvinex.takeoutbusiness.api

import com.cyvinex.takeoutbusiness.base.text

/**
 *  订单类型
 */
enum class OrderPlatEn(val code: Int, val title: String) {
    mall(1, "商城"),
    hotel(2,"酒店"),
    takeout(3, "外卖");

    companion object {
        fun fromTitle(title: String?): OrderPlatEn {
            for (type in OrderPlatEn.values()) {
                // Substring match in declaration order, so the first title found in the text wins;
                // null text matches nothing and falls through to takeout.
                if (title.text().contains(type.title)) {
                    return type
                }
            }
            return takeout
        }
        fun fromCode(code: Int): OrderPlatEn {
            for (type in OrderPlatEn.values()) {
                if (type.code == code) {
                    return type
                }
            }
            return takeout
        }
    }

    fun orderTitle(): String {
        return "$title"+"订单"
    }

    fun dishesTitle(): String {
        return when (this) {
            takeout -> "菜品管理"
            mall -> "商城管理"
            hotel -> "酒店管理"
            else ->"商品管理"
        }
    }
}
