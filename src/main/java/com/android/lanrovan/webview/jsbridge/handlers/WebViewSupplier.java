package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.lanrovan.webview.WebViewContext;

/**
 * Holds the WebViewContext so JsBridgeRegistry.share runs only when call() is invoked, not at
 * creation.
 */
final class WebViewSupplier implements rx.c.d_2 {

    private final WebViewContext webView;

    private WebViewSupplier(WebViewContext webView) {
        this.webView = webView;
    }

    public static rx.c.d_2 create(WebViewContext webView) {
        return new WebViewSupplier(webView);
    }

    @Override
    public Object call() {
        return JsBridgeRegistry.share(webView);
    }
}
