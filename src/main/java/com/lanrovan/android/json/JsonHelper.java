/*
 * Wraps org.json parsing; parse builds a JSONObject and throws JSONException when the text is not
 * a JSON object.
 */
package com.lanrovan.android.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    private JsonHelper() {
    }

    public static JSONObject parse(String json) throws JSONException {
        return new JSONObject(json);
    }
}
