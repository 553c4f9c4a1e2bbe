package com.facebook.drawee.interfaces;

/**
 * Stand-in for Fresco's DraweeController: what a drawee view shows (see PipelineDraweeController).
 */
public interface DraweeController {
}
