/*
 * Loads Album picker images through Glide. Local media paths are first converted to a Uri through
 * WidgetHelper, and Glide loads that Uri in the callback; plain URLs go to Glide directly.
 */
package com.cyvinex.takeoutbusiness.base

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cyvinex.takeoutbusiness.util.WidgetHelper
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

class MediaLoader : AlbumLoader {
    override fun load(imageView: ImageView, albumFile: AlbumFile) {
        // Uses the thumbnail path when it is non-empty and falls back to the full media path
        // otherwise.
        if (!TextUtils.isEmpty(albumFile.thumbPath)) {
            WidgetHelper.filePathConvertToUri(imageView.context, albumFile.thumbPath) {
                Glide.with(imageView.context).load(it).into(imageView)
            }
        } else {
            WidgetHelper.filePathConvertToUri(imageView.context, albumFile.path) {
                Glide.with(imageView.context).load(it).into(imageView)
            }
        }
    }

    override fun load(imageView: ImageView, url: String) {
        Glide.with(imageView.context).load(url).into(imageView)
    }
}
