/*
 * Holds app-wide constants and helpers for checking input, starting screens and getting content
 * URIs for files. appStart stores its optional Parcelable under BUNDLE_DATA_KEY, and
 * filePathConvertToUri passes each URI the media scanner returns to the caller on the main thread.
 */
package com.cyvinex.takeoutbusiness.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

object AppConfig {

    val BUNDLE_DATA_KEY: String = "bundle.data.key"

    val picMaxCount: Int = 5


    /**
     * text() turns null into "", so null input and objects whose toString() is only whitespace
     * both count as empty.
     */
    fun inputEmpty(obj: Any?): Boolean {
        return obj == null || obj.text().isNullOrBlank()
    }

    fun appStart(
            ctx: Context,
            cls: Class<*>,
            data: Parcelable? = null,
            overideTrans: Boolean = false,
    ) {
        val intent: Intent = Intent(ctx, cls)
        if (data != null)
            intent.putExtra(BUNDLE_DATA_KEY, data)
        // Assigning flags replaces any earlier ones; NEW_TASK lets a context that is not an
        // Activity start the screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ctx.startActivity(intent)
        // Only an Activity can override its transition, so other contexts skip this step; it
        // applies to the start just made.
        if (overideTrans && ctx is Activity)
            ctx.overridePendingTransition(0, 0)
    }


    fun filePathConvertToUri(act: Context,
                             path: String,
                             pathList: Array<String>? = arrayOf(),
                             mimeType: String? = null,
                             onSucceed: (Uri) -> Unit) {
        // Scans pathList when it has entries, else only path; an empty mimeType is sent as null.
        MediaScannerConnection.scanFile(
                act, if (pathList.isNullOrEmpty()) arrayOf(path)
        else pathList, if (mimeType.isNullOrEmpty())
            null else arrayOf(mimeType)
        ) { path, uri ->
            Log.i("videoChoose", uri.toString())
            // A null URI means the scan gave no result, so onSucceed is skipped; with several
            // paths it may run once per path.
            if (uri != null)
                Observable.just(uri)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { uri -> onSucceed.invoke(uri) }
        }
    }


}
