/*
 * Turns a plain yes/no URL check into a ShouldOverrideMiddleware. Subclasses implement the
 * two-argument shouldOverride, and a true answer also calls stopAction.stop before it is returned,
 * so the chain ends there.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

public abstract class BooleanMiddlewareAdapter implements ShouldOverrideMiddleware {
    @Override
    public boolean shouldOverride(WebViewContext webViewContext, String url, StopAction stopAction) {
        boolean shouldOverride = shouldOverride(webViewContext, url);
        if (shouldOverride) {
            stopAction.stop();
        }
        return shouldOverride;
    }

    public abstract boolean shouldOverride(WebViewContext webViewContext, String url);
}
