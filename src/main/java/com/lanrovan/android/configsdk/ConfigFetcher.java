/*
 * Sends a config request through TrinityManager's request builder, using the manager's context and
 * headers, and hands the reply body to the request's callback as a String.
 */
package com.lanrovan.android.configsdk;

import com.lanrovan.android.trinitymanage.TrinityManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs {"packageName", "clientInfo"} to the request's url; the reply body reaches the callback on
 * the main thread. A failed fetch calls nothing.
 */
public class ConfigFetcher {

    public static void fetch(final ConfigRequest request) {
        JSONObject body = new JSONObject();
        try {
            body.put("packageName", request.packageName);
            // A null clientInfo is put as null, which JSONObject.put treats as removing the key,
            // so the body then holds only packageName.
            body.put("clientInfo", request.clientInfo == null ? null : new JSONObject(request.clientInfo));
        } catch (JSONException e) {
            // A JSON error reaches the caller as an unchecked exception before any request is
            // sent.
            throw new IllegalArgumentException(e);
        }
        TrinityManager manager = TrinityManager.getInstance();
        manager.newRequest()
                .setContext(manager.getContext())
                .setHeaders(manager.getHeaders())
                .setUrl(request.url)
                .setBody(body)
                .setErrorListener(error -> {
                })
                .setSuccessListener(response -> request.callback.call((String) response))
                .send();
    }
}
