package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

/**
 * Stand-in for Fresco's ControllerListener: told when the image is set, fails or is released.
 */
public interface ControllerListener<INFO> {
    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    void onFailure(String id, Throwable throwable);

    void onRelease(String id);
}
