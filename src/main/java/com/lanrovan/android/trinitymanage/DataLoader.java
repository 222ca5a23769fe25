/*
 * Carries one config-centre request from ConfigCenter to RequestBuilder. load stores the key,
 * params and callback, and start sends them with TrinityManager's context and headers, adapting
 * the raw listeners to the typed callback. Results arrive on the main thread, where RequestBuilder
 * posts them.
 */
package com.lanrovan.android.trinitymanage;

import android.net.Uri;

import com.lanrovan.android.trinityinterface.TrinityCallback;
import com.lanrovan.android.trinityinterface.TrinityError;

import org.json.JSONObject;

import java.util.Map;

/**
 * Loads the config stored under a key from the config centre at host:
 * POST {host}/config/{key} with the params as a JSON object; the reply body is the config.
 */
public class DataLoader {
    private final String host;
    private String key;
    private Map<String, String> params;
    private TrinityCallback<String> callback;

    public DataLoader(String host) {
        this.host = host;
    }

    public void load(String key, Map<String, String> params, TrinityCallback<String> callback) {
        this.key = key;
        this.params = params;
        this.callback = callback;
    }

    public void start() {
        // Copied to a final local so the listeners keep this callback even if load is called again
        // before the reply.
        final TrinityCallback<String> callback = this.callback;
        TrinityManager manager = TrinityManager.getInstance();
        // The key is percent-encoded as one path segment, so key "a/b" becomes "/config/a%2Fb";
        // null params send "{}", and the success cast holds because RequestBuilder passes the
        // reply as a String.
        manager.newRequest()
                .setContext(manager.getContext())
                .setHeaders(manager.getHeaders())
                .setUrl(host + "/config/" + Uri.encode(key))
                .setBody(params == null ? new JSONObject() : new JSONObject(params))
                .setErrorListener(error -> {
                    // A failure reaches both hooks, onFailure first with an empty TrinityError,
                    // then onError with the exception.
                    callback.onFailure(new TrinityError());
                    callback.onError(error);
                })
                .setSuccessListener(response -> callback.onSuccess((String) response))
                .send();
    }
}
