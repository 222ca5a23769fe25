/*
 * A middleware shape without a NextAction; a step can only stop.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

public interface SimpleMiddleware extends MiddlewareMarker {
    void handle(WebViewContext webViewContext, StopAction stopAction);
}
