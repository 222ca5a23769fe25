/*
 * A deprecated middleware shape with the same handle signature as Middleware, declared as a
 * separate marker subtype.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

@Deprecated
public interface DeprecatedMiddleware extends MiddlewareMarker {
    void handle(WebViewContext webViewContext, StopAction stopAction, NextAction nextAction);
}
