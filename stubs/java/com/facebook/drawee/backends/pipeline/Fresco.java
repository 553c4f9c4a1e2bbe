package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

/**
 * Stand-in for Fresco's entry point: the real initialize() loads native code (SoLoader), which
 * cannot run here. This one only keeps the context; drawee views show images through Glide.
 */
public class Fresco {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static ImagePipelineFactory getImagePipelineFactory() {
        if (sContext == null) {
            throw new NullPointerException("ImagePipelineFactory was not initialized!");
        }
        return ImagePipelineFactory.getInstance();
    }
}
