/*
 * Each getter creates its queue lazily under the class lock, so concurrent first calls still build
 * just one queue. newQueue gives each queue a disk cache under the app's cache directory and a
 * HurlStack network, then starts its dispatcher threads before returning.
 */
package com.lanrovan.lib.wacvolley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.io.File;

/**
 * The app's Volley queues, each started on first use with its own cache directory: the default
 * queue for API calls and images, the ok queue, and the heavy traffic queue for downloads.
 */
public class VolleyTools {
    private static RequestQueue defaultQueue;
    private static RequestQueue okQueue;
    private static RequestQueue heavyTrafficQueue;

    public static synchronized RequestQueue getDefaultRequestQueue() {
        if (defaultQueue == null) {
            defaultQueue = newQueue("volley");
        }
        return defaultQueue;
    }

    public static synchronized RequestQueue getOkQueue() {
        if (okQueue == null) {
            okQueue = newQueue("volley-ok");
        }
        return okQueue;
    }

    public static synchronized RequestQueue getHeavyTrafficQueue() {
        if (heavyTrafficQueue == null) {
            heavyTrafficQueue = newQueue("volley-heavy");
        }
        return heavyTrafficQueue;
    }

    private static RequestQueue newQueue(String cacheDir) {
        // Requires AppContextProvider to supply a context before the first queue is requested. For
        // example, the default queue caches in the volley folder of the cache directory.
        File dir = new File(AppContextProvider.getInstance().getContext().getCacheDir(), cacheDir);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(dir), new BasicNetwork(new HurlStack()));
        // start() launches the cache and network dispatchers; without it, added requests would
        // never be processed.
        queue.start();
        return queue;
    }
}
