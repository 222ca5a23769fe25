/*
 * RxJava Action0 adapter built only through the static create factory, since the constructor is
 * private.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;

/**
 * Holds the WebViewContext so JsBridgeRegistry.cancelFavorite runs only when call() is invoked.
 */
final class WebViewAction implements rx.functions.Action0 {

    /**
     * Fixed at construction, so every call() acts on the same web view, however many times it
     * runs.
     */
    private final WebViewContext webView;

    private WebViewAction(WebViewContext webView) {
        this.webView = webView;
    }

    public static rx.functions.Action0 create(WebViewContext webView) {
        return new WebViewAction(webView);
    }

    @Override
    public void call() {
        JsBridgeRegistry.cancelFavorite(webView);
    }
}
