/*
 * Stores config text in the preferences file "neutron_config_cache", one key per type; ROUTER is
 * the key that ConfigStorage reads back.
 */
package com.lanrovan.android.neutron.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrovan.lib.common.app.AppContextProvider;

/**
 * Keeps the last fetched config of each type in the preferences, the copy that is read when the
 * config file is missing.
 */
public class ConfigCache {
    public static final String ROUTER = "router";

    private ConfigCache() {
    }

    public static void save(String data, String type) {
        // apply writes to disk in the background, but get sees the new value at once through the
        // in-memory preferences.
        preferences().edit().putString(type, data).apply();
    }

    public static String get(String type) {
        return preferences().getString(type, null);
    }

    private static SharedPreferences preferences() {
        return AppContextProvider.getInstance().getContext()
                .getSharedPreferences("neutron_config_cache", Context.MODE_PRIVATE);
    }
}
