/*
 * Makes an HTTP request for the page and answers it through the JsCallback. handle reads the
 * params and builds two listeners: one forwards the decoded body, the other pulls out a status
 * code. It then picks a builder by method and adds the request to the default Volley queue. handle
 * returns at once, and the answer arrives later on a listener. Both kinds of request decode the
 * body with the BODY parser.
 */
package com.android.lanrovan.webview.jsbridge;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.jsbridge.JsHandler;
import com.lanrovan.android.util.JsonUtils;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;
import com.lanrovan.lib.wacvolley.builder.UrlQueryRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;

/**
 * The page's HTTP request made by the app: {"url", "method": "GET"|"POST", "data": {...}}. GET
 * sends data as the query, POST as a JSON body; the response body is the answer, a failure is
 * answered with its HTTP status (-1 when there is none).
 */
public class RequestHandler implements JsHandler {

    @Override
    public void handle(WebViewContext context, JSONObject params, final JsCallback callback) {
        // A missing "url" becomes an empty string here, and nothing stops the request from being
        // built with it.
        String url = params.optString("url");
        JSONObject data = params.optJSONObject("data");
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.success(response);
            }
        };
        WacErrorListener errorListener = new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // The HTTP status is read from a VolleyError wrapped as the cause. Any other
                // cause, or a VolleyError without a networkResponse, leaves the status unknown and
                // gives -1.
                NetworkResponse response = error.getCause() instanceof VolleyError
                        ? ((VolleyError) error.getCause()).networkResponse : null;
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to the page.
                callback.fail(response == null ? -1 : response.statusCode, String.valueOf(error.getMessage()));
            }
        };
        Request<String> request;
        // Only "POST", in any case, takes the JSON-body path. "post" does too, while "PUT", "" or
        // a missing method all fall through to GET.
        if ("POST".equalsIgnoreCase(params.optString("method"))) {
            request = new JsonObjectRequestBuilder<String>()
                    .setHttpPath(url)
                    .setJsonObjectParams(data == null ? new JSONObject() : data)
                    .setParser(BODY)
                    .setResponseListener(listener)
                    .setErrorListener(errorListener)
                    .build();
        } else {
            // A missing data object sends no query parameters; otherwise JsonUtils.toParams
            // supplies the query map.
            request = new UrlQueryRequestBuilder<String>()
                    .setHttpPath(url)
                    .setQueryParams(data == null ? Collections.<String, String>emptyMap() : JsonUtils.toParams(data))
                    .setParser(BODY)
                    .setResponseListener(listener)
                    .setErrorListener(errorListener)
                    .build();
        }
        VolleyTools.getDefaultRequestQueue().add(request);
    }

    /**
     * Decodes every response body as UTF-8 whatever charset the headers name, and keeps the cache
     * entry Volley derives from the headers.
     */
    private static final ResponseParser<String> BODY = new ResponseParser<String>() {
        @Override
        public Response<String> parse(NetworkResponse response) {
            return Response.success(new String(response.data, StandardCharsets.UTF_8),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
    };
}
