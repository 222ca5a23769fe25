/*
 * Another deprecated middleware shape; handle receives the web view context along with stop and
 * next callbacks.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

@Deprecated
public interface LegacyMiddleware extends MiddlewareMarker {
    void handle(WebViewContext webview, StopAction stopCallback, NextAction nextCallback);
}
