/*
 * Posts a record to its prism server as fire-and-forget requests on a shared Volley queue. send
 * always queues the meta request and queues the payload request only for a non-null body; the
 * meta's id appears in the payload URL so the two can be paired. PostRequest is a POST with a
 * fixed body whose reply is parsed to nothing and delivered nowhere.
 */
package com.lanrovan.android.prismclient.send;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Posts a record on the default Volley queue: its meta as JSON to url + META_PATH, and its body,
 * if any, to url + PAYLOAD_PATH?id= the meta's id.
 */
public class PrismSend {
    public static final String META_PATH = "/prism/meta";
    public static final String PAYLOAD_PATH = "/prism/payload";

    public static void send(String url, JSONObject meta, byte[] payload) {
        RequestQueue queue = VolleyTools.getDefaultRequestQueue();
        queue.add(new PostRequest(url + META_PATH, "application/json; charset=utf-8",
                meta.toString().getBytes(StandardCharsets.UTF_8)));
        // A null body sends only the meta; an empty array still sends a payload request.
        if (payload != null) {
            queue.add(new PostRequest(url + PAYLOAD_PATH + "?id=" + meta.optString("id"),
                    "application/octet-stream", payload));
        }
    }

    private static class PostRequest extends Request<Void> {
        private final String contentType;
        private final byte[] body;

        PostRequest(String url, String contentType, byte[] body) {
            // No error listener is passed, so a failed post is not reported back to send's caller,
            // which has already returned once the requests are queued.
            super(Method.POST, url, null);
            this.contentType = contentType;
            this.body = body;
            // Caching is turned off, so replies to these posts are not stored in Volley's cache.
            setShouldCache(false);
        }

        @Override
        public String getBodyContentType() {
            return contentType;
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<Void> parseNetworkResponse(NetworkResponse response) {
            // Any reply that reaches parsing counts as success; its body is ignored.
            return Response.success(null, null);
        }

        /**
         * Nothing is done with the result.
         */
        @Override
        protected void deliverResponse(Void response) {
        }
    }
}
