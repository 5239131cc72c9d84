/*
 * Decodes a file on its first request and serves later requests for the same path from memory. The
 * least recently used pictures are evicted once the byte budget is exceeded.
 */
package com.example.hhskj.hhs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Pictures decoded from files, kept in memory by path (an eighth of the heap at most).
 */
public class ImageCache {
    private static ImageCache instance;
    /**
     * sizeOf counts bytes, so the limit is in bytes. For example, a 256 MB heap cap gives a cache
     * of up to 32 MB of pixels.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            // A file that fails to decode is not cached, so it is read again on every call.
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }
}
