package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Fresco's pipeline controller: the uri to show, the listener to notify and an id.
 */
public class PipelineDraweeController implements DraweeController {
    private static final AtomicInteger sIds = new AtomicInteger();

    private final String mId = String.valueOf(sIds.getAndIncrement());
    private final Uri mUri;
    private final ControllerListener<? super ImageInfo> mListener;

    /**
     * The controller only holds the uri, listener and id, and SimpleDraweeView loads the image,
     * while Fresco's controller fetches the image itself.
     */
    PipelineDraweeController(Uri uri, ControllerListener<? super ImageInfo> listener) {
        mUri = uri;
        mListener = listener;
    }

    public String getId() {
        return mId;
    }

    public Uri getUri() {
        return mUri;
    }

    public ControllerListener<? super ImageInfo> getControllerListener() {
        return mListener;
    }
}
