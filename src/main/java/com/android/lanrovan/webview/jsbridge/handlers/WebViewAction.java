package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.lanrovan.webview.WebViewContext;

/**
 * Holds the WebViewContext so JsBridgeRegistry.cancelFavorite runs only when a() is invoked.
 */
final class WebViewAction implements rx.c.a_2 {

    private final WebViewContext webView;

    private WebViewAction(WebViewContext webView) {
        this.webView = webView;
    }

    public static rx.c.a_2 create(WebViewContext webView) {
        return new WebViewAction(webView);
    }

    @Override
    public void a() {
        JsBridgeRegistry.cancelFavorite(webView);
    }
}
