package com.facebook.imagepipeline.core;

import com.facebook.cache.disk.FileCache;

/**
 * Stand-in for Fresco's ImagePipelineFactory. Images are fetched by Glide, which keeps its own
 * cache, so this stand-in's main disk cache holds nothing: every lookup is a miss.
 */
public class ImagePipelineFactory {
    private static final ImagePipelineFactory sInstance = new ImagePipelineFactory();

    private final FileCache mMainFileCache = key -> null;

    public static ImagePipelineFactory getInstance() {
        return sInstance;
    }

    public FileCache getMainFileCache() {
        return mMainFileCache;
    }
}
