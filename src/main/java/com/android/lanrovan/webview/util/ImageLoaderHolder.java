/*
 * Shares one Volley ImageLoader, backed by the default request queue and a common image cache, for
 * loading remote images into views.
 */
package com.android.lanrovan.webview.util;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.cache.WacImageCache;

import java.lang.ref.WeakReference;

public class ImageLoaderHolder {
    private static ImageLoaderHolder instance = new ImageLoaderHolder();
    private ImageLoader imageLoader;

    public ImageLoaderHolder() {
        imageLoader = new ImageLoader(VolleyTools.getDefaultRequestQueue(), WacImageCache.getInstance());
    }

    public static ImageLoaderHolder getInstance() {
        return instance;
    }

    public void loadImage(ImageView imageView, String imageUrl) {
        // The weak reference lets the view be collected if it goes away before the request
        // finishes; a cleared reference skips the update.
        final WeakReference<ImageView> imageRef = new WeakReference<ImageView>(imageView);
        imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // A null bitmap arrives on the immediate call when the image is not cached yet,
                // and the later callback delivers it.
                if (response.getBitmap() != null && imageRef.get() != null) {
                    imageRef.get().setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
