package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

/**
 * View-phase step; ClearCacheMiddleware implements it to show the nav bar before proceeding.
 */
public interface ViewMiddleware extends MiddlewareMarker {
    void handleView(WebViewContext webViewContext, StopAction stopAction, NextAction nextAction);
}
