/*
 * Accumulates query parameters in insertion order; the long and boolean overloads turn the value
 * into text and reuse the string put.
 */
package com.lanrovan.android.loginregistersdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a URL query string, "key=value&key=value", with the values URL-encoded.
 */
public class ParamsBuilder {
    private final StringBuilder query = new StringBuilder();

    public ParamsBuilder put(String key, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        try {
            // Only the value is encoded; the key is written as it is. A null value becomes empty,
            // so put("a", null).put("b", "x y") builds "a=&b=x+y".
            query.append(key).append('=').append(URLEncoder.encode(StringUtils.nullToEmpty(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public ParamsBuilder put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public ParamsBuilder put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public String build() {
        return query.toString();
    }
}
