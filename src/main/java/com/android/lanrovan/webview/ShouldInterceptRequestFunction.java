/*
 * Func2 step built by dispatchShouldInterceptRequest for each intercepted request. It holds the
 * requested URL, the original URL and a PageListener, and hands them with the context to
 * MiddlewareAdapter.shouldOverrideRequest. The boolean it gets back becomes the result of call,
 * which the dispatcher casts to Boolean and returns to its caller.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.PageListener;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func2;

final class ShouldInterceptRequestFunction implements Func2 {

    private final WebViewContext webView;
    private final String url;
    private final String originalUrl;
    private final PageListener collector;

    private ShouldInterceptRequestFunction(WebViewContext webView, String url, String originalUrl,
                                           PageListener collector) {
        this.webView = webView;
        this.url = url;
        this.originalUrl = originalUrl;
        this.collector = collector;
    }

    public static Func2 of(WebViewContext webView, String url, String originalUrl,
                       PageListener collector) {
        return new ShouldInterceptRequestFunction(webView, url, originalUrl, collector);
    }

    @Override
    public Object call(Object markerArg, Object stopArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final StopAction stopAction = (StopAction) stopArg;

        if (marker instanceof MiddlewareAdapter) {
            return ((MiddlewareAdapter) marker).shouldOverrideRequest(webView, url, originalUrl,
                    collector, stopAction);
        }

        // Non-adapter and null markers answer false, which keeps the dispatcher's Boolean cast
        // valid.
        return false;
    }
}
