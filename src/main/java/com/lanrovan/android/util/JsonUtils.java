/*
 * Flattens a JSON object into an ordered map of strings.
 */
package com.lanrovan.android.util;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Each key of the object with its value as text, in the object's order.
     */
    public static Map<String, String> toParams(JSONObject json) {
        // LinkedHashMap keeps the order keys() yields.
        Map<String, String> params = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString gives each value's text form without throwing; nested objects and arrays
            // become their JSON text.
            params.put(key, json.optString(key));
        }
        return params;
    }
}
