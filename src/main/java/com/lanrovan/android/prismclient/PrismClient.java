/*
 * Builds and sends one monitoring record per configured namespace. init must run after
 * AppContextProvider.init, since PrismConfig reads the package name from its context; until init
 * runs the namespace list is empty and send does nothing. Each namespace gets its own meta, and
 * PrismSend posts that meta and the optional body.
 */
package com.lanrovan.android.prismclient;

import com.lanrovan.android.prismclient.config.ConfigBean;
import com.lanrovan.android.prismclient.config.PrismConfig;
import com.lanrovan.android.prismclient.send.PrismSend;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends monitoring records to every namespace of PrismConfig: the record's meta (type, data map,
 * device and time) and, when given, its body as payload.
 */
public class PrismClient {
    private static final PrismClient instance = new PrismClient();

    private PrismClient() {
    }

    public static PrismClient getInstance() {
        return instance;
    }

    public void init() {
        PrismConfig.getInstance().init(AppContextProvider.getInstance().getContext());
    }

    public void send(String type, Map<String, String> data, byte[] body) {
        AppContextProvider app = AppContextProvider.getInstance();
        // With two namespaces, one call sends two metas, each with its own id, and the same body
        // twice.
        for (ConfigBean bean : PrismConfig.getInstance().getNamespaceList()) {
            JSONObject meta = new JSONObject();
            try {
                // A fresh id per namespace; PrismSend puts it in the payload URL to tie the
                // payload to this meta.
                meta.put("id", UUID.randomUUID().toString());
                meta.put("namespace", bean.getNamespace());
                meta.put("type", type);
                // Milliseconds since the epoch, taken per record, so records for different
                // namespaces can differ slightly.
                meta.put("time", System.currentTimeMillis());
                meta.put("deviceId", app.getDeviceId());
                meta.put("appVersion", app.getAppVersion());
                // The map becomes a nested JSON object of string values.
                meta.put("data", new JSONObject(data));
            } catch (JSONException e) {
                // Rethrown unchecked so send keeps a plain signature.
                throw new IllegalArgumentException(e);
            }
            PrismSend.send(bean.getUrl(), meta, body);
        }
    }
}
