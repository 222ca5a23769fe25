/*
 * Turns a JSON object into its compact text through JSONObject.toString.
 */
package com.lanrovan.android.util;

import org.json.JSONObject;

public class JsonEncoder {

    private JsonEncoder() {
    }

    /**
     * The JSON object text, as QueryHelper.appendQuery takes it.
     */
    public static String encode(JSONObject json) {
        return json.toString();
    }
}
