/*
 * Returns either Response.success with a value and cache entry, or Response.error. The request
 * builders call it from parseNetworkResponse.
 */
package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/**
 * Turns a network response into the request's result, on Volley's network thread.
 */
public interface ResponseParser<T> {
    Response<T> parse(NetworkResponse response);
}
