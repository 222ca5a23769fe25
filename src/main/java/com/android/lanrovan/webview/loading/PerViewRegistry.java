package com.android.lanrovan.webview.loading;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.registry.UrlRule;

/**
 * Maps URL rules to one value per rule. Subclasses turn a rule into a middleware that looks its
 * value up when run.
 */
public abstract class PerViewRegistry<T> {
    private Map<UrlRule, T> registry = new ConcurrentHashMap<>();

    PerViewRegistry() {}

    /**
     * A null rule yields null instead of reaching the concurrent map.
     */
    public T get(UrlRule url) {
        if (registry == null) {
            return null;
        }
        if (url == null) {
            return null;
        }
        return registry.get(url);
    }

    public void put(UrlRule url, T handler) {
        if (registry == null) {
            return;
        }
        if (url == null) {
            return;
        }
        registry.put(url, handler);
    }

    boolean contains(UrlRule url) {
        if (registry == null) {
            return false;
        }
        if (url == null) {
            return false;
        }
        return registry.containsKey(url);
    }

    /**
     * Registers a new bridge for the rule. The bridge reads this registry each time it runs.
     */
    public void refresh(UrlRule url) {
        MiddlewareManager.getInstance().register(createBridge(url), url);
    }

    public abstract MiddlewareMarker createBridge(UrlRule url);
}
