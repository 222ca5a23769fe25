/*
 * Collects the path, the JSON body text, a parser and listeners through chainable setters. build()
 * encodes the body as UTF-8 once and returns an anonymous Volley POST request. The request sends
 * that body as application/json, passes the raw response to the ResponseParser on the network
 * thread, and delivers the parsed value to the listener.
 */
package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a POST request whose params are sent as a JSON body; without params the body is empty.
 */
public class JsonObjectRequestBuilder<T> {
    private String httpPath;
    /**
     * Holds the text from whichever of the three params setters ran last; each call replaces the
     * previous body.
     */
    private String body;
    private Response.Listener<T> responseListener;
    private WacErrorListener errorListener;
    private ResponseParser<T> parser;

    public JsonObjectRequestBuilder<T> setHttpPath(String httpPath) {
        this.httpPath = httpPath;
        return this;
    }

    public JsonObjectRequestBuilder<T> setParams(Map<String, String> params) {
        // Map values become JSON strings, so a map of a to 1 gives {"a":"1"}.
        this.body = new JSONObject(params).toString();
        return this;
    }

    public JsonObjectRequestBuilder<T> setJsonObjectParams(JSONObject params) {
        this.body = params.toString();
        return this;
    }

    public JsonObjectRequestBuilder<T> setJsonArrayParams(JSONArray params) {
        this.body = params.toString();
        return this;
    }

    public JsonObjectRequestBuilder<T> setResponseListener(Response.Listener<T> responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public JsonObjectRequestBuilder<T> setErrorListener(WacErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public JsonObjectRequestBuilder<T> setParser(ResponseParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public Request<T> build() {
        // Encoded once at build time. With no params set, this stays null and no body bytes are
        // written.
        final byte[] body = this.body == null ? null : this.body.getBytes(StandardCharsets.UTF_8);
        // Captured into finals, so later setter calls affect only requests built afterwards.
        final ResponseParser<T> parser = this.parser;
        final Response.Listener<T> listener = this.responseListener;
        return new Request<T>(Request.Method.POST, httpPath, errorListener) {
            @Override
            public String getBodyContentType() {
                // Overrides Volley's form-encoded default so the server reads the body as JSON.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                // What the parser returns, Response.success or Response.error, decides whether the
                // listener or the error listener runs.
                return parser.parse(response);
            }

            @Override
            protected void deliverResponse(T response) {
                listener.onResponse(response);
            }
        };
    }
}
