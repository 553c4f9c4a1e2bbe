/*
 * Callback reporting whether a file operation succeeded, as one Boolean value.
 */
package com.cyvinex.takeoutbusiness.util

interface OnFileUtilOpListener {
    fun onResult(succeed: Boolean)
}
