/*
 * Builds one WebViewInjector lazily on first request and hands back the same instance afterward.
 */
package com.android.wacai.webview.inject.component;

import com.android.wacai.webview.di.component.WebViewInjector;
import com.android.wacai.webview.di.component.WebViewInjectorImpl;

/**
 * Holds the one injector that fills WebViewRegistry.
 */
public final class ComponentHolder {
    private static final ComponentHolder INSTANCE = new ComponentHolder();

    private WebViewInjector component;

    private ComponentHolder() {
    }

    public static ComponentHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking at once do not both build an injector. Once built,
     * the same object is returned for the life of the process.
     */
    public synchronized WebViewInjector getComponent() {
        if (component == null) {
            component = WebViewInjectorImpl.builder().build();
        }
        return component;
    }
}
