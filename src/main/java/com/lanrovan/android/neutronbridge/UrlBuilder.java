/*
 * Adds query parameters to a URL with android.net.Uri's builder, which keeps the URL's existing
 * query and appends after it.
 */
package com.lanrovan.android.neutronbridge;

import android.net.Uri;

import java.util.Map;

public class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * Appends the parameters to the URL's query, each one encoded.
     */
    public static String build(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Each key and value is percent-encoded, so a value "a b" under key q adds "q=a%20b";
            // an empty map adds nothing.
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
