/*
 * Func2 step behind dispatchWebViewDestroyed. A SimpleMiddleware marker receives the captured
 * context and the stop action through handle. There is no next action, so other markers are simply
 * skipped. call returns null for every marker, and the dispatcher drops the result.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.SimpleMiddleware;
import com.android.wacai.webview.middleware.StopAction;
import com.lanrovan.lib.common.log.Logger;

import rx.functions.Func2;

final class WebViewDestroyedFunction implements Func2 {

    private final WebViewContext webView;

    private WebViewDestroyedFunction(WebViewContext webView) {
        this.webView = webView;
    }

    public static Func2 of(WebViewContext webView) {
        return new WebViewDestroyedFunction(webView);
    }

    @Override
    public Object call(Object markerArg, Object stopArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final StopAction stopAction = (StopAction) stopArg;

        if (marker instanceof SimpleMiddleware) {
            if (Logger.enabled) {
                Logger.log("LifeCycleDispatcher", String.format("run onWebViewDestroy in %s",
                        marker.getClass().getName()));
            }
            ((SimpleMiddleware) marker).handle(webView, stopAction);
        }
        // This null result does not show whether any marker acted.
        return null;
    }
}
