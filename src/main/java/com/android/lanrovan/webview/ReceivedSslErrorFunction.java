/*
 * Func2 step built by dispatchReceivedSslError for each SSL error, holding the context, the
 * LifecycleCallback and the SslError. There is no next action. A MiddlewareAdapter marker answers
 * through onSslError and may use the stop action, and the boolean it returns becomes the result of
 * call.
 */
package com.android.lanrovan.webview;

import android.net.http.SslError;

import com.android.wacai.webview.LifecycleCallback;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func2;

final class ReceivedSslErrorFunction implements Func2 {

    private final WebViewContext webView;
    private final LifecycleCallback handler;
    private final SslError error;

    private ReceivedSslErrorFunction(WebViewContext webView, LifecycleCallback handler,
                                     SslError error) {
        this.webView = webView;
        this.handler = handler;
        this.error = error;
    }

    public static Func2 of(WebViewContext webView, LifecycleCallback handler, SslError error) {
        return new ReceivedSslErrorFunction(webView, handler, error);
    }

    @Override
    public Object call(Object markerArg, Object stopArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final StopAction stopAction = (StopAction) stopArg;

        if (marker instanceof MiddlewareAdapter) {
            return ((MiddlewareAdapter) marker).onSslError(webView, handler, error,
                    stopAction);
        }

        // Markers that are not MiddlewareAdapter, null included, give false.
        return false;
    }
}
