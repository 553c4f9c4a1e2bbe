// Stand-in for GalleryFinal: the gallery lists the image files of the pictures folder in a multi-choice
// dialog; the camera writes a small plain JPEG into the app's cache and returns it.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GalleryFinal {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static CoreConfig coreConfig;
    /** The Activity of the last init; the gallery dialog opens on it. */
    private static Activity topActivity;

    public static void init(CoreConfig config) {
        coreConfig = config;
        if (config.getContext() instanceof Activity) topActivity = (Activity) config.getContext();
    }

    /** Writes a 64x64 solid-colour JPEG to cache/pictures and returns it (posted to the main looper). */
    public static void openCamera(final int requestCode, FunctionConfig config, final OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            fail(requestCode, "GalleryFinal is not initialised", callback);
            return;
        }
        // The FunctionConfig argument is never read, so crop, edit and preview settings passed to
        // this call have no effect, unlike GalleryFinal, which uses the config given to each open
        // call.
        File dir = new File(coreConfig.getContext().getCacheDir(), "pictures");
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 140, 0));
        try {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            fail(requestCode, "Camera failed: " + e.getMessage(), callback);
            return;
        }
        final List<PhotoInfo> list = Collections.singletonList(photo(file));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderSuccess(requestCode, list);
            }
        });
    }

    /** Shows the picture folder's images as a multi-choice dialog allowing at most maxSize picks. */
    public static void openGalleryMuti(final int requestCode, final int maxSize, final OnHanlderResultCallback callback) {
        if (coreConfig == null || topActivity == null) {
            fail(requestCode, "GalleryFinal is not initialised", callback);
            return;
        }
        final List<File> files = listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        if (files.isEmpty()) {
            files.addAll(listImages(coreConfig.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
        }
        if (files.isEmpty()) {
            fail(requestCode, "No pictures found", callback);
            return;
        }
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) names[i] = files.get(i).getName();
        final boolean[] checked = new boolean[names.length];
        new AlertDialog.Builder(topActivity)
                .setTitle("Pictures (max " + maxSize + ")")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        int count = 0;
                        for (boolean c : checked) if (c) count++;
                        if (isChecked && count > maxSize) {
                            // Over the limit: undo this pick.
                            checked[which] = false;
                            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<PhotoInfo> picked = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) if (checked[i]) picked.add(photo(files.get(i)));
                        callback.onHanlderSuccess(requestCode, picked);
                    }
                })
                .show();
    }

    private static List<File> listImages(File dir) {
        List<File> result = new ArrayList<>();
        File[] all = dir == null ? null : dir.listFiles();
        if (all == null) return result;
        Arrays.sort(all);
        for (File f : all) {
            String n = f.getName().toLowerCase(Locale.ROOT);
            if (f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
                    || n.endsWith(".webp") || n.endsWith(".gif"))) {
                result.add(f);
            }
        }
        return result;
    }

    private static PhotoInfo photo(File file) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(file.getAbsolutePath());
        return info;
    }

    private static void fail(final int requestCode, final String msg, final OnHanlderResultCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderFailure(requestCode, msg);
            }
        });
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
