/*
 * Callback receiving the path of an image to upload, or null on failure.
 */
package com.cyvinex.takeoutbusiness.util

interface OnFileResizeListener {
    fun onResult(target: String?)
}
