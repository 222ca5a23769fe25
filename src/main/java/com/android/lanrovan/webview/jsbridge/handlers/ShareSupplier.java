/*
 * An Rx Func0 that captures one WebViewContext. Each time call() runs, it returns whatever
 * JsBridgeRegistry.share produces for that context.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;

/**
 * Holds the WebViewContext so JsBridgeRegistry.share runs only when call() is invoked, not at
 * creation.
 */
final class ShareSupplier implements rx.functions.Func0 {

    private final WebViewContext webView;

    private ShareSupplier(WebViewContext webView) {
        this.webView = webView;
    }

    public static rx.functions.Func0 create(WebViewContext webView) {
        return new ShareSupplier(webView);
    }

    @Override
    public Object call() {
        // share runs again on every call; nothing is kept between calls.
        return JsBridgeRegistry.share(webView);
    }
}
