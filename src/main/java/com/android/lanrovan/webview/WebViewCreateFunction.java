/*
 * Step built by dispatchWebViewCreate for each created WebView. It keeps the context passed to of
 * and ignores the one passed to call. A ViewMiddleware marker handles the view through handleView
 * with the stop and next actions, after logging its class when Logger is enabled. Every other
 * marker proceeds straight away so the chain moves on.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.middleware.ViewMiddleware;
import com.lanrovan.lib.common.log.Logger;

import rx.functions.Func4;

final class WebViewCreateFunction implements Func4 {

    private final WebViewContext webView;

    private WebViewCreateFunction(WebViewContext webView) {
        this.webView = webView;
    }

    public static Func4 of(WebViewContext webView) {
        return new WebViewCreateFunction(webView);
    }

    @Override
    public Object call(Object markerArg, Object contextArg, Object stopArg, Object nextArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final StopAction stopAction = (StopAction) stopArg;
        final NextAction nextAction = (NextAction) nextArg;

        // A null marker fails this test and proceeds.
        if (marker instanceof ViewMiddleware) {
            if (Logger.enabled) {
                Logger.log("LifeCycleDispatcher", String.format("run onWebViewCreate in %s",
                        marker.getClass().getName()));
            }
            ((ViewMiddleware) marker).handleView(webView, stopAction, nextAction);
        } else {
            nextAction.proceed();
        }

        return null;
    }
}
