/*
 * Creates a web view for a given context, and a bridge handler.
 */
package com.android.wacai.webview;

import android.content.Context;

public interface WebViewFactory {
    BaseWebView createWebView(Context context);
    JsBridgeHandler createBridgeHandler();
}
