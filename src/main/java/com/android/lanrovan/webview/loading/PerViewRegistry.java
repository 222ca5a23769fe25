/*
 * Base class for stores keyed by URL rule. Subclasses keep one value per UrlRule and turn a rule
 * into a middleware bridge that reads the stored value each time it runs. refresh registers a
 * newly built bridge with the shared MiddlewareManager.
 */
package com.android.lanrovan.webview.loading;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.registry.UrlRule;

public abstract class PerViewRegistry<T> {
    /**
     * Keys rely on UrlRule equality. A null rule is ignored by get, put and contains, which give
     * null, no change and false.
     */
    private Map<UrlRule, T> registry = new ConcurrentHashMap<>();

    PerViewRegistry() {}

    public T get(UrlRule rule) {
        if (registry == null) {
            return null;
        }
        if (rule == null) {
            return null;
        }
        return registry.get(rule);
    }

    public void put(UrlRule rule, T handler) {
        if (registry == null) {
            return;
        }
        if (rule == null) {
            return;
        }
        registry.put(rule, handler);
    }

    boolean contains(UrlRule rule) {
        if (registry == null) {
            return false;
        }
        if (rule == null) {
            return false;
        }
        return registry.containsKey(rule);
    }

    public void refresh(UrlRule rule) {
        MiddlewareManager.getInstance().register(createBridge(rule), rule);
    }

    public abstract MiddlewareMarker createBridge(UrlRule rule);
}
