package com.facebook.imagepipeline.image;

/**
 * Stand-in for Fresco's ImageInfo: the size of the decoded image.
 */
public interface ImageInfo {
    int getWidth();

    int getHeight();
}
