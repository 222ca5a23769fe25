/*
 * Entry point for one config load: each request makes a new DataLoader at the current host, stores
 * the arguments and starts it; load must come before start, because start reads what load stored.
 */
package com.lanrovan.android.trinitymanage;

import com.lanrovan.android.trinityconfig.TrinityConfig;
import com.lanrovan.android.trinityinterface.TrinityCallback;

import java.util.Map;

public class ConfigCenter {

    public void request(String key, Map<String, String> params, TrinityCallback<String> callback) {
        DataLoader loader = new DataLoader(TrinityConfig.getInstance().getHost());
        loader.load(key, params, callback);
        loader.start();
    }
}
