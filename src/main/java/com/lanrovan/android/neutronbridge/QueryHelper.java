/*
 * Turns flat JSON object text into query parameters on a URL. Keys are copied into an ordered map
 * in the order keys() yields them, then UrlBuilder adds them to the URL.
 */
package com.lanrovan.android.neutronbridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class QueryHelper {

    private QueryHelper() {
    }

    /**
     * Appends each key of the JSON object text (a bundle's query string) to the URL's query.
     */
    public static String appendQuery(String url, String json) {
        Map<String, String> params = new LinkedHashMap<>();
        try {
            // Null or empty text becomes "{}", so the URL comes back with no parameters added.
            JSONObject object = new JSONObject(json == null || json.isEmpty() ? "{}" : json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            // Malformed JSON surfaces as an unchecked IllegalArgumentException, so callers need no
            // try block.
            throw new IllegalArgumentException(e);
        }
        return UrlBuilder.build(url, params);
    }
}
