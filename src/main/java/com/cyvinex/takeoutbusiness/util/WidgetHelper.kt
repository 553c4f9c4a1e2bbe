/*
 * Wraps the Album picker and camera so a screen gets one chosen image or video as a Uri. Each
 * chooser takes the selected or captured file's path and hands it to filePathConvertToUri. That
 * method runs a media scan and delivers the resulting Uri to onSucceed on the main thread.
 * Cancelling does nothing, and onSucceed is also skipped when the scan yields no Uri.
 */
package com.cyvinex.takeoutbusiness.util

import android.app.Activity
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

object WidgetHelper{

    /**
     * mimeType may be null or empty. In that case no type array is passed, and the scanner decides
     * the type on its own.
     */
    fun filePathConvertToUri(act: Context, path: String, mimeType: String? = null, onSucceed: (uri: Uri) -> Unit) {
        MediaScannerConnection.scanFile(act, arrayOf(path),if (TextUtils.isEmpty(mimeType)) null else arrayOf(mimeType),
                object : MediaScannerConnection.OnScanCompletedListener {
                    override fun onScanCompleted(path: String?, uri: Uri?) {
                        Log.i("videoChoose", uri.toString())
                        // A null uri means the scan produced none, and onSucceed is then never
                        // called.
                        if (uri != null)
                            // The scan callback may arrive off the main thread, so observeOn
                            // switches to it before onSucceed runs. This lets onSucceed safely
                            // touch views.
                            Observable
                                    .just(uri)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object :Consumer<Uri>{
                                        override fun accept(uri: Uri) {
                                            onSucceed(uri)
                                        }

                                    })
                    }
                })
    }

    /**
     * Opens a picker over both images and videos, with a camera entry and two grid columns.
     * multipleChoice combined with selectCount(1) allows only one item.
     */
    fun mixChoose(act: Activity, onSucceed: (uri: Uri) -> Unit) {
        Album.album(act)
                .multipleChoice()
                .camera(true)
                .columnCount(2)
                .selectCount(1)
                .afterFilterVisibility(true)
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        // With one selection allowed, result[0] is the chosen file, and its mime
                        // type is passed along to the scan.
                        filePathConvertToUri(act,result[0].path,result[0].mimeType,onSucceed)
                    }
                })
                .onCancel(object :Action<String> {
                    // Cancel is ignored, so onSucceed never fires for it.
                    override fun onAction(it: String) = Unit
                })
                .start()
    }

    /**
     * Same settings as mixChoose, but the picker is limited to images.
     */
    fun photoChoose(act: Activity, onSucceed: (uri: Uri) -> Unit) {
        Album.image(act)
                .multipleChoice()
                .camera(true)
                .columnCount(2)
                .selectCount(1)
                .afterFilterVisibility(true)
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        filePathConvertToUri(act,result[0].path,result[0].mimeType,onSucceed)
                    }
                })
                .onCancel(object :Action<String> {
                    // As in the other choosers, cancelling leaves onSucceed uncalled.
                    override fun onAction(it: String) = Unit
                })
                .start()
    }

    /**
     * Opens the camera directly for a photo. The result is a plain path with no mime type, so null
     * goes to the scan.
     */
    fun cameraOnly(act: Activity, onSucceed: (uri: Uri) -> Unit){
        Album.camera(act)
                .image() // Take image.
                .onResult(object : Action<String>{
                    override fun onAction(result: String) {
                        Log.e("photoPath", result)
                        filePathConvertToUri(act,result,null,onSucceed)
                    }
                })
                .onCancel(object :Action<String> {
                    override fun onAction(it: String) = Unit
                })
                .start()
    }

    /**
     * Same picker settings as photoChoose, but for videos. The scan receives the mime type from
     * the selected AlbumFile.
     */
    fun videoChoose(act: Activity, onSucceed: (uri: Uri) -> Unit) {
        Album.video(act)
                .multipleChoice()
                .camera(true)
                .columnCount(2)
                .selectCount(1)
                .afterFilterVisibility(true)
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        filePathConvertToUri(act,result[0].path,result[0].mimeType,onSucceed)
                    }
                })
                .onCancel(object :Action<String> {
                    // Cancel does nothing here either.
                    override fun onAction(it: String) = Unit
                })
                .start()
    }

}
