/*
 * Injection contract whose inject fills a WebViewRegistry's dependencies.
 */
package com.android.wacai.webview.di.component;

import com.android.wacai.webview.registry.WebViewRegistry;

/**
 * 注入器
 */
public interface WebViewInjector {
    void inject(WebViewRegistry target);
}
