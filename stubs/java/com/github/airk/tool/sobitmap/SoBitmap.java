// Stand-in for SoBitmap: decodes a file/content Uri off the main thread, scales it so the longer side
// is at most maxSize, re-encodes with falling quality until it fits maxOutput KB, and returns the
// result (decoded from the encoded bytes) on the main thread.
package com.github.airk.tool.sobitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SoBitmap {
    private static final int MIN_QUALITY = 10;
    private static SoBitmap instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** One daemon worker thread, so it never keeps the process alive. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SoBitmap");
            t.setDaemon(true);
            return t;
        }
    });
    private final Set<String> running = new HashSet<>();

    private SoBitmap(Context app) {
        this.context = app;
    }

    /** One instance per Application (a new Application, e.g. in the next test, gets a new one). */
    public static synchronized SoBitmap getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new SoBitmap(app);
        return instance;
    }

    /** Returns false when a hunt with the same tag is still running. */
    public boolean hunt(final String tag, final Uri uri, final Options options, final Callback callback) {
        synchronized (running) {
            if (!running.add(tag)) return false;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                BitmapFactory.Options out = new BitmapFactory.Options();
                HuntException error = null;
                try {
                    byte[] bytes = encode(uri, options);
                    result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, out);
                    if (result == null) error = new HuntException("cannot decode the result", null);
                } catch (Exception e) {
                    error = e instanceof HuntException ? (HuntException) e : new HuntException(e.getMessage(), e);
                }
                synchronized (running) {
                    running.remove(tag);
                }
                final Bitmap bitmap = result;
                final BitmapFactory.Options bitmapOptions = out;
                final HuntException exception = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (exception != null) callback.onException(exception);
                        else callback.onHunted(bitmap, bitmapOptions);
                    }
                });
            }
        });
        return true;
    }

    private byte[] encode(Uri uri, Options options) throws IOException, HuntException {
        // Bounds first, to pick a power-of-two sample size near the target.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new HuntException("not an image: " + uri, null);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (decode.inSampleSize * 2) >= options.maxSize) decode.inSampleSize *= 2;
        Bitmap bitmap;
        try (InputStream in = open(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) throw new HuntException("cannot decode: " + uri, null);
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > options.maxSize) {
            float scale = options.maxSize / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int quality = 100;
        while (true) {
            buf.reset();
            bitmap.compress(options.format, quality, buf);
            if (buf.size() <= options.maxOutput * 1024 || quality - options.step < MIN_QUALITY) break;
            quality -= options.step;
        }
        bitmap.recycle();
        return buf.toByteArray();
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        return in;
    }
}
