/*
 * Stores boolean flags by string key for one page; each reader supplies its own default.
 */
package com.android.wacai.webview;

import java.util.HashMap;
import java.util.Map;

/**
 * Flags kept for one page.
 */
public class PageSettings {
    private final Map<String, Boolean> values = new HashMap<>();

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = values.get(key);
        // A key never put returns defaultValue. Putting a key again replaces its value.
        return value == null ? defaultValue : value;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
