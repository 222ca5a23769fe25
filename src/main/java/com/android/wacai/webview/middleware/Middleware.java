/*
 * The main middleware contract: a step receives the context plus an action that ends the chain and
 * one that continues it.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

public interface Middleware extends MiddlewareMarker {
    void handle(WebViewContext webViewContext, StopAction stopAction, NextAction nextAction);
}
