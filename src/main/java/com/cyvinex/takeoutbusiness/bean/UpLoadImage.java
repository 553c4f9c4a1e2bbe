package com.cyvinex.takeoutbusiness.bean;

/**
 * One uploaded image; path is where the server stored it.
 */
public class UpLoadImage {
    private String path;

    public String getPath() {
        return path;
    }
}
