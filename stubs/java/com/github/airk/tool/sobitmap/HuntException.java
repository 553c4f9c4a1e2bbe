// Stand-in for SoBitmap's HuntException: a decode or compress failure.
package com.github.airk.tool.sobitmap;

public class HuntException extends Exception {
    public HuntException(String message, Throwable cause) {
        super(message, cause);
    }
}
