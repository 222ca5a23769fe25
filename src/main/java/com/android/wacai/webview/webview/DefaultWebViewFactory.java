/*
 * Supplies the web view engine with a new DefaultWebView for each context and no bridge handler,
 * so callers of createBridgeHandler always get null and must handle that.
 */
package com.android.wacai.webview.webview;

import android.content.Context;

import com.android.wacai.webview.BaseWebView;
import com.android.wacai.webview.JsBridgeHandler;
import com.android.wacai.webview.WebViewFactory;

/**
 * Builds the engine's web view over android.webkit.WebView.
 */
public class DefaultWebViewFactory implements WebViewFactory {

    @Override
    public BaseWebView createWebView(Context context) {
        // A fresh view on every call; nothing is cached or shared between pages.
        return new DefaultWebView(context);
    }

    /**
     * Pages reach native code through JsBridgeBinder (prompt), so no separate handler is made.
     */
    @Override
    public JsBridgeHandler createBridgeHandler() {
        return null;
    }
}
