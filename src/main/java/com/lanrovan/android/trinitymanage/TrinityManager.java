/*
 * Process-wide hub for config-centre requests: a lazily made singleton holding one ConfigCenter
 * and a header map that every request copies. getInstance creates the instance on first use, so
 * init need not be called first.
 */
package com.lanrovan.android.trinitymanage;

import android.content.Context;

import com.lanrovan.android.trinityconfig.TrinityConfig;
import com.lanrovan.android.trinitymanage.request.RequestBuilder;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.HashMap;
import java.util.Map;

public class TrinityManager {
    /**
     * Guarded by the class lock that both init and getInstance take, so only one instance is ever
     * made.
     */
    private static TrinityManager instance;

    private final ConfigCenter configCenter = new ConfigCenter();
    /**
     * Handed out live by getHeaders; TrinityInitializer writes into it and each
     * RequestBuilder.send takes a copy.
     */
    private final Map<String, String> headers = new HashMap<>();

    private TrinityManager() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new TrinityManager();
        }
    }

    public static synchronized TrinityManager getInstance() {
        init();
        return instance;
    }

    public ConfigCenter getConfigCenter() {
        return configCenter;
    }

    public RequestBuilder newRequest() {
        return new RequestBuilder();
    }

    public Context getContext() {
        // Null until AppContextProvider.init has run.
        return AppContextProvider.getInstance().getContext();
    }

    /**
     * Headers sent with every request; TrinityInitializer fills them.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public TrinityConfig getConfig() {
        return TrinityConfig.getInstance();
    }
}
