/*
 * Feeds GalleryFinal's image requests to Glide, which loads each path as a bitmap into the
 * picker's view.
 */
package com.cyvinex.takeoutbusiness.base

import android.app.Activity
import android.graphics.drawable.Drawable
import cn.finalteam.galleryfinal.ImageLoader
import cn.finalteam.galleryfinal.widget.GFImageView
import com.bumptech.glide.Glide

class GalleryFinalLoader : ImageLoader {

    /**
     * The default drawable, width and height are ignored; only the activity, path and target view
     * are passed to Glide.
     */
    override fun displayImage(activity: Activity, path: String?, imageView: GFImageView?, defaultDrawable: Drawable?, width: Int, height: Int) {
        Glide.with(activity)
            .load(path)
            .asBitmap()
            .into(imageView)
    }

    override fun clearMemoryCache() {
    }
}
