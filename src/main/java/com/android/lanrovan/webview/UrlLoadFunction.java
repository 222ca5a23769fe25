/*
 * Func2 step behind dispatchUrlLoad. Only ShouldOverrideMiddleware markers are asked, through
 * shouldOverride with the URL and stop action. Their answer, boxed, is the result of call, which
 * the dispatcher casts back to Boolean.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.ShouldOverrideMiddleware;
import com.android.wacai.webview.middleware.StopAction;
import com.lanrovan.lib.common.log.Logger;

import rx.functions.Func2;

final class UrlLoadFunction implements Func2 {

    private final WebViewContext webView;
    private final String url;

    private UrlLoadFunction(WebViewContext webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    public static Func2 of(WebViewContext webView, String url) {
        return new UrlLoadFunction(webView, url);
    }

    @Override
    public Object call(Object markerArg, Object stopArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final StopAction stopAction = (StopAction) stopArg;

        // Starts false, so any other marker, or a null one, returns false.
        boolean value = false;
        if (marker instanceof ShouldOverrideMiddleware) {
            value = ((ShouldOverrideMiddleware) marker).shouldOverride(webView, url, stopAction);
            // The log runs after the call so it can show the answer.
            if (Logger.enabled) {
                Logger.log("LifeCycleDispatcher", String.format("run onUrlLoad in %s with value %s",
                        marker.getClass().getName(), value));
            }
        }

        return value;
    }
}
