/*
 * Shrinks a local image before upload. resizeImageToUpload checks the file and passes small files
 * through unchanged. Otherwise it asks SoBitmap to decode the file within a size limit, then saves
 * the result as a JPEG through saveBitmapToSDCard. Every outcome reaches the caller through
 * OnFileResizeListener, except when the context is null.
 */
package com.cyvinex.takeoutbusiness.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.github.airk.tool.sobitmap.Callback
import com.github.airk.tool.sobitmap.HuntException
import com.github.airk.tool.sobitmap.Options
import com.github.airk.tool.sobitmap.SoBitmap

import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.math.BigDecimal

object SoBitMapUtil{

    /**
     * Default limit handed to getSoBitmapOptions when callers omit size. It is readable everywhere
     * but settable only inside this object.
     */
    var uploadImageSize = 1080
        private set


    /**
     * Writes bitmap as a JPEG at quality 100 to toPath, deleting any existing file first so the
     * new output replaces it. Returns true once the stream is flushed and closed. A null bitmap or
     * an IOException gives false.
     */
    fun saveBitmapToSDCard(bitmap: Bitmap?, toPath: String): Boolean {
        var outputStream: BufferedOutputStream? = null
        try {
            if (bitmap != null) {
                val file = File(toPath)
                if (!file.parentFile.exists()) {
                    file.mkdirs()
                }
                if (file.exists()) {
                    file.delete()
                }
                outputStream = BufferedOutputStream(java.io.FileOutputStream(file))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                return true
            }
        } catch (ignored: IOException) {
        }

        return false
    }

    /**
     * Builds the SoBitmap request with the same limit for both maxSize and maxOutput, a step of 5,
     * and JPEG output.
     */
    fun getSoBitmapOptions(maxSize: Int): Options {
        return Options.ExactOptionsBuilder()
                .maxSize(maxSize)
                .maxOutput(maxSize)
                .step(5)
                .format(Bitmap.CompressFormat.JPEG)
                .build()
    }

    fun bytes2Mb(bytes: Long): Float {
        val b = BigDecimal(bytes)
        val mb = BigDecimal(1024 * 1024)
        // Divides by 1,048,576 and rounds up to two decimals. For example, 1,563,000 bytes is
        // about 1.4906, which becomes 1.50 and so is not under the 1.5 threshold.
        return b.divide(mb, 2, BigDecimal.ROUND_UP).toFloat()
    }

    /**
     * Java callers also get an overload without size, which uses uploadImageSize.
     */
    @JvmOverloads
    fun resizeImageToUpload(context: Context?, origin: String?, size: Int = uploadImageSize, listener: OnFileResizeListener) {
        // A null context returns without any callback, unlike the null-origin and missing-file
        // cases below, which report null.
        if (context == null) return
        if (origin == null) {
            listener.onResult(null)
            return
        }

        val originFile = File(origin)
        if (!originFile.exists()) {
            listener.onResult(null)
            return
        }

        // Because bytes2Mb rounds up, a file just under 1.5 MB can still round to 1.50 and be
        // resized.
        if (bytes2Mb(originFile.length()) < 1.5) { //小于1.5M的图片不需要压缩
            listener.onResult(origin)
            return
        }

        val instance = SoBitmap.getInstance(context)
        // The timestamp gives each call's request its own key.
        val key = "upImgResize" + System.currentTimeMillis()
        instance.hunt(key, Uri.fromFile(originFile), getSoBitmapOptions(size), object : Callback {

            override fun onHunted(bitmap: Bitmap?, options: BitmapFactory.Options) {
                // The resized copy is written under the app's external cache directory, named
                // after the original file.
                val absFile = context.applicationContext.externalCacheDir.absolutePath + "/image/ " + originFile.name
                // A bitmap that could not be made or saved gives null, as the other failures do.
                listener.onResult(if (saveBitmapToSDCard(bitmap, absFile)) absFile else null)
            }

            // Any SoBitmap failure is reported as null, the same as a missing file.
            override fun onException(exception: HuntException?) {
                listener.onResult(null)
            }
        })
    }
}
