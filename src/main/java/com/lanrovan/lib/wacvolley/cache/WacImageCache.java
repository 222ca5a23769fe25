/*
 * A singleton created at class load. Its LruCache is keyed by the ImageLoader's cache key and
 * measured in bytes through getByteCount, so it evicts the least recently used bitmaps once their
 * total passes the limit.
 */
package com.lanrovan.lib.wacvolley.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory bitmap cache for Volley's ImageLoader, holding up to an eighth of the heap.
 */
public class WacImageCache implements ImageLoader.ImageCache {
    private static final WacImageCache instance = new WacImageCache();
    private final LruCache<String, Bitmap> cache;

    private WacImageCache() {
        // The limit is in bytes, matching sizeOf; for example, a 256 MB heap limit gives a 32 MB
        // budget.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static WacImageCache getInstance() {
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
