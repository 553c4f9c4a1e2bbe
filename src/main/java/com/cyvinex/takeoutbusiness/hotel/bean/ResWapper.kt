/*
 * Wraps a reply's data, message and state; valid() accepts only states 200 and 201.
 */
package com.cyvinex.takeoutbusiness.hotel.bean

data class ResWapper<T>(
    val data: T? = null,
    val msg: String? = null,
    val state: Int = 200
) {
    fun valid(): Boolean = when (state) {
        200,201 -> true
        else -> false
    }
}
