package com.leaf.imagemview.util;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.leaf.imagemview.R;

/**
 * One image request made by ImageLoaderUtil: a Uri shown through the drawee view, or a drawable
 * resource loaded with Glide.
 */
public class LoaderRequestCreator {
    private final ImageLoaderUtil loader;
    private final Uri uri;
    private final int resId;

    public LoaderRequestCreator(ImageLoaderUtil loader, Uri uri) {
        this.loader = loader;
        this.uri = uri;
        this.resId = 0;
    }

    public LoaderRequestCreator(ImageLoaderUtil loader, int resId) {
        this.loader = loader;
        this.uri = null;
        this.resId = resId;
    }

    public SimpleDraweeView into(SimpleDraweeView view) {
        if (resId != 0) {
            Context context = loader.getContext() != null ? loader.getContext() : view.getContext();
            // error(resId) keeps drawables Glide cannot decode (shapes, vectors) visible
            Glide.with(context).load(resId).error(resId).into(view);
        } else if (uri == null || uri.toString().trim().isEmpty()) {
            // Null or blank: the placeholder
            view.setImageURI(ImageLoaderUtil.uriFromResourceFresco(view.getContext(), R.drawable.iv_place));
        } else {
            view.setImageURI(uri);
        }
        return view;
    }
}
