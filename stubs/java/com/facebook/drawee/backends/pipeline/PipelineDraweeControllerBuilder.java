package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Stand-in for Fresco's controller builder: collects the image uri and the listener.
 */
public class PipelineDraweeControllerBuilder {
    private Uri mUri;
    private ControllerListener<? super ImageInfo> mListener;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        mUri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(String uriString) {
        return setUri(uriString == null || uriString.isEmpty() ? null : Uri.parse(uriString));
    }

    // Tap-to-retry is Fresco's own; this stand-in does not offer it.
    public PipelineDraweeControllerBuilder setTapToRetryEnabled(boolean enabled) {
        return this;
    }

    // Fresco reuses the old controller; here a new one is always built and the view releases the old.
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> listener) {
        mListener = listener;
        return this;
    }

    public PipelineDraweeController build() {
        return new PipelineDraweeController(mUri, mListener);
    }
}
