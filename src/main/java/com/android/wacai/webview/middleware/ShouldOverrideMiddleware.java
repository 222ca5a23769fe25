/*
 * A synchronous hook that returns a boolean decision for a URL; BooleanMiddlewareAdapter
 * implements it.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

public interface ShouldOverrideMiddleware extends MiddlewareMarker {
    boolean shouldOverride(WebViewContext webViewContext, String url, StopAction stopAction);
}
