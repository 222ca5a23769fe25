package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.middleware.ViewMiddleware;
import com.lanrovan.lib.common.log.Logger;

import rx.functions.Func4;

/**
 * Lets ViewMiddleware markers work on the new view through handleView, using the context captured
 * in of rather than the one passed with the call.
 */
final class WebViewCreateFunction implements Func4 {

    private final WebViewContext webView;

    private WebViewCreateFunction(WebViewContext webView) {
        this.webView = webView;
    }

    public static Func4 of(WebViewContext webView) {
        return new WebViewCreateFunction(webView);
    }

    @Override
    public Object call(Object o, Object o2, Object o3, Object nextAction) {
        final MiddlewareMarker marker = (MiddlewareMarker) o;
        final StopAction stopAction = (StopAction) o3;
        final NextAction nextAction1 = (NextAction) nextAction;

        if (marker instanceof ViewMiddleware) {
            if (Logger.enabled) {
                Logger.log("LifeCycleDispatcher", String.format("run onWebViewCreate in %s",
                        marker.getClass().getName()));
            }
            ((ViewMiddleware) marker).handleView(webView, stopAction, nextAction1);
        } else {
            // Markers that are not ViewMiddleware call proceed so creation reaches later markers.
            nextAction1.proceed();
        }

        return null;
    }
}
