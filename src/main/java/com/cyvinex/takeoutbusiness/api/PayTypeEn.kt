/*
 * Payment methods with numeric codes; fromCode returns the matching method, or ali for any unknown
 * code.
 */
package com.cyvinex.takeoutbusiness.api

/**
 *  支付方式
 */
enum class PayTypeEn(val code: Int) {
    ali(1),
    wx(2);

    companion object {
        fun fromCode(code: Int): PayTypeEn {
            for (type in PayTypeEn.values()) {
                if (type.code == code) {
                    return type
                }
            }
            return ali
        }
    }
}
