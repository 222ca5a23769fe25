/*
 * A middleware shape that also receives the WebResponse, so a step can inspect it before stopping
 * or proceeding.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.response.WebResponse;

public interface ResponseMiddleware extends MiddlewareMarker {
    void handle(WebViewContext webViewContext, WebResponse response, StopAction stopAction, NextAction nextAction);
}
