// Stand-in for SoBitmap's Callback: called on the main thread.
package com.github.airk.tool.sobitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public interface Callback {
    void onHunted(Bitmap bitmap, BitmapFactory.Options options);

    void onException(HuntException e);
}
