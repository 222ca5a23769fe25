/*
 * Collects a base path, query params, a parser and listeners. build() appends each param to the
 * path's query with Uri.Builder, which percent-encodes keys and values. It returns an anonymous
 * Volley GET request that parses through the ResponseParser on the network thread and delivers the
 * result to the listener.
 */
package com.lanrovan.lib.wacvolley.builder;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.Map;

/**
 * Builds a GET request whose params go into the url's query.
 */
public class UrlQueryRequestBuilder<T> {
    private String httpPath;
    private Map<String, String> queryParams;
    private Response.Listener<T> responseListener;
    private WacErrorListener errorListener;
    private ResponseParser<T> parser;

    public UrlQueryRequestBuilder<T> setHttpPath(String httpPath) {
        this.httpPath = httpPath;
        return this;
    }

    public UrlQueryRequestBuilder<T> setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
        return this;
    }

    public UrlQueryRequestBuilder<T> setResponseListener(Response.Listener<T> responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public UrlQueryRequestBuilder<T> setErrorListener(WacErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public UrlQueryRequestBuilder<T> setParser(ResponseParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public Request<T> build() {
        // Params come after any query already in httpPath. For example, a path ending in ?a=1 plus
        // b set to "x y" gives ?a=1&b=x%20y.
        Uri.Builder url = Uri.parse(httpPath).buildUpon();
        // Null params leave the url as given; otherwise the map's iteration order sets the param
        // order.
        if (queryParams != null) {
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                url.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        // Captured at build time, so later setter calls change only requests built afterwards.
        final ResponseParser<T> parser = this.parser;
        final Response.Listener<T> listener = this.responseListener;
        return new Request<T>(Request.Method.GET, url.build().toString(), errorListener) {
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                return parser.parse(response);
            }

            @Override
            protected void deliverResponse(T response) {
                listener.onResponse(response);
            }
        };
    }
}
