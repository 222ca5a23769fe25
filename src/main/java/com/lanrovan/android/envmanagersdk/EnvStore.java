/*
 * Keeps string values per environment in two-level maps, keyed first by Environment2 and then by
 * key. One map holds values set through put and read by get. The other is read by getFallback. A
 * single process-wide instance is created lazily under the class lock, and the public accessors
 * synchronize on that instance.
 */
package com.lanrovan.android.envmanagersdk;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * desc 用一个二级map算法, 捣鼓出了一个key-value映射
 */
class EnvStore {

    private static EnvStore instance;
    // Environment2 -> ( key -> value )
    private Map<Environment2, Map<String, String>> configs;
    private Map<Environment2, Map<String, String>> defaults;

    EnvStore() {
        configs = new ArrayMap<>();
        defaults = new ArrayMap<>();
    }

    public static EnvStore getInstance() {
        synchronized (EnvStore.class) {
            if (instance == null) {
                instance = new EnvStore();
            }
            return instance;
        }
    }

    public synchronized void put(String key, Environment2 env, String value) {
        putIn(key, env, value, configs);
    }

    public synchronized String get(String key, Environment2 env) {
        return getIn(key, env, configs);
    }

    public synchronized String getFallback(String key, Environment2 env) {
        return getIn(key, env, defaults);
    }

    private void putIn(String key, Environment2 env, String value, Map<Environment2, Map<String, String>> map) {
        Map<String, String> values = map.get(env);
        synchronized (this) {
            // The first put for an environment creates its inner map; until then getIn finds no
            // map.
            if (values == null) {
                values = new ArrayMap<>();
                map.put(env, values);
            }
        }
        values.put(key, value);
    }

    private String getIn(String key, Environment2 env, Map<Environment2, Map<String, String>> map) {
        Map<String, String> values = map.get(env);
        // An environment with no inner map yields null, the same as a key missing from an existing
        // map.
        if (values == null) {
            return null;
        }
        return values.get(key);
    }
}
