/*
 * Static int get and put on a single private SharedPreferences file, fetched from the app context
 * on every call.
 */
package com.lanrovan.android.dj.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrovan.lib.common.app.AppContextProvider;

/**
 * App-wide key-value store in SharedPreferences.
 */
public class PreferenceStore {
    private static final String NAME = "dj_storage";

    private PreferenceStore() {
    }

    private static SharedPreferences preferences() {
        return AppContextProvider.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when the key was never stored.
     */
    public static int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public static void put(String key, Integer value) {
        // apply writes to disk in the background, and a null value throws when it is unboxed.
        preferences().edit().putInt(key, value).apply();
    }
}
