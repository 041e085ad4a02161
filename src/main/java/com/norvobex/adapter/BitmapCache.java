/*
 * Process-wide cache of bitmaps decoded from files, keyed by file path. displayBitmap decodes on a
 * two-thread pool, stores the result and posts it to the callback through a Handler, so the
 * callback runs on the thread that first created the instance. Entries are held by SoftReference,
 * so the garbage collector may clear them under memory pressure and getCacheBitmap then returns
 * null.
 */
package com.norvobex.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norvobex.utile.ImageDispose;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapCache {

    private static BitmapCache sInstance; // 单例模式
    private ExecutorService exec = Executors.newFixedThreadPool(2);// 线程池
    /**
     * A synchronized map, because the pool threads write to it while the UI thread reads.
     */
    private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    /**
     * Bound to the Looper of the thread that first calls getInstance, so that thread must have
     * one.
     */
    private Handler handler = new Handler();

    public interface ImageCallBack {
        public void imageLoad(ImageView iv, Bitmap b);
    }

    private BitmapCache() {

    }

    public Bitmap getCacheBitmap(String sourcePath) {
        Bitmap bitmap = null;
        if (imageCache.containsKey(sourcePath)) {
            // Returns null when the path was never cached or the collector has already cleared its
            // bitmap.
            bitmap = imageCache.get(sourcePath).get();
        }
        return bitmap;

    }

    private void put(String sourcePath, Bitmap bitmap) {
        // A failed decode is not cached, but the callback still gets the null bitmap.
        if (!TextUtils.isEmpty(sourcePath) && bitmap != null) {
            imageCache.put(sourcePath, new SoftReference<Bitmap>(bitmap));
        }
    }

    public void displayBitmap(final ImageView iv, final String sourcePath, final ImageCallBack callback) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageDispose.getBitmapFromFile(new File(sourcePath), 400, 600);
                put(sourcePath, bitmap);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.imageLoad(iv, bitmap);
                    }

                });

            }
        };
        exec.execute(r);
    }

    /**
     * Lazy creation with a second check inside the lock, so concurrent first calls build only one
     * instance.
     */
    public static BitmapCache getInstance() {
        if (sInstance == null) {
            synchronized (BitmapCache.class) {
                if (sInstance == null) {
                    sInstance = new BitmapCache();
                }

            }

        }
        return sInstance;
    }
}
