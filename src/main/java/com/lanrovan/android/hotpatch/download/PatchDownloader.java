/*
 * Builds a download request that writes the body at url to path and queues it on the heavy traffic
 * Volley queue.
 */
package com.lanrovan.android.hotpatch.download;

import com.android.volley.Request;
import com.lanrovan.android.hotpatch.PatchCallback;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.DownloadRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * Downloads a patch file on the heavy traffic queue; the callback hears only of a download that
 * was written to its path.
 */
public class PatchDownloader {

    public void download(String url, String path, final PatchCallback<Void> callback) {
        Request<String> request = new DownloadRequestBuilder()
                .setUrl(url)
                .setTarget(path)
                .setResponseListener(target -> callback.onSuccess(null))
                .setErrorListener(new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                    }
                })
                .build();
        // Caching is off, so each call downloads the file again rather than reusing a cached
        // response.
        request.setShouldCache(false);
        VolleyTools.getHeavyTrafficQueue().add(request);
    }
}
