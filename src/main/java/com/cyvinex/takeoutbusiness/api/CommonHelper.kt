/*
 * Builds OkHttp request bodies for uploads: a multipart form part from a content Uri, and a body
 * typed video/mp4 for a File.
 */
package com.cyvinex.takeoutbusiness.api

import android.content.Context
import android.net.Uri
import com.leaf.mxbaselib.util.FileMUtils
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class CommonHelper {
    companion object {
        @JvmStatic
        fun prepareFilePart(context: Context, partName: String, fileUri: Uri): MultipartBody.Part {
            val file: File? = FileMUtils(context).getFile(fileUri)

            // 为 file 创建 RequestBody
            var mediaType: MediaType? = null
            try {
                // getType may give no type or the parse may throw; either way mediaType stays null
                // and the body is sent without a content type.
                mediaType = MediaType.parse(context.contentResolver.getType(fileUri))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            val fileRequestBody = RequestBody.create(mediaType, file)

            // MultipartBody.Part 通过使用 Content-Disposition 头并包括原始文件名来拿到 filename=
            return MultipartBody.Part.createFormData(partName, file?.name, fileRequestBody)
        }

        @JvmStatic
        fun createPartBodyVideo(file: File?): RequestBody {
            // The media type is always video/mp4, whatever the file holds.
            return RequestBody.create(MediaType.parse("video/mp4"), file)
        }




    }
}
