/*
 * Collects url, target path and listeners through chainable setters; build() wraps them in an
 * anonymous Volley GET request. On the network thread, parseNetworkResponse writes the whole body
 * to the target file. Volley then calls deliverResponse with the path on the main thread, or sends
 * failures to the WacErrorListener.
 */
package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds a GET request that writes the response body to the target file and delivers the
 * target's path.
 */
public class DownloadRequestBuilder {
    private String url;
    private String target;
    private Response.Listener<String> responseListener;
    private WacErrorListener errorListener;

    public DownloadRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequestBuilder setTarget(String target) {
        this.target = target;
        return this;
    }

    public DownloadRequestBuilder setResponseListener(Response.Listener<String> responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public DownloadRequestBuilder setErrorListener(WacErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public Request<String> build() {
        // Copied into finals so each built request keeps the values set so far; later setter calls
        // do not change it.
        final String target = this.target;
        final Response.Listener<String> listener = this.responseListener;
        return new Request<String>(Request.Method.GET, url, errorListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Overwrites any existing file. The body is already fully in memory as
                // response.data before it is written.
                try (FileOutputStream out = new FileOutputStream(target)) {
                    out.write(response.data);
                } catch (IOException e) {
                    // A write failure becomes an error response, so the listener never receives
                    // the path of a half-written file.
                    return Response.error(new VolleyError(e));
                }
                // With a null cache entry, Volley stores nothing, so every request downloads
                // again.
                return Response.success(target, null);
            }

            @Override
            protected void deliverResponse(String response) {
                listener.onResponse(response);
            }
        };
    }
}
