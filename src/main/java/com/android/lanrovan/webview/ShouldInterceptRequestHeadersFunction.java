/*
 * Func2 step built by dispatchShouldInterceptRequestHeaders. Compared with
 * ShouldInterceptRequestFunction, it also carries the request method and routes to
 * MiddlewareAdapter.shouldOverrideUrlAndTitle instead. The returned boolean becomes the result of
 * call, which the dispatcher casts to Boolean.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.PageListener;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func2;

final class ShouldInterceptRequestHeadersFunction implements Func2 {

    private final WebViewContext webView;
    private final String url;
    /**
     * Passed through as given; this class neither inspects nor normalises it.
     */
    private final String method;
    private final String originalUrl;
    private final PageListener collector;

    private ShouldInterceptRequestHeadersFunction(WebViewContext webView, String url,
                                                  String method, String originalUrl, PageListener collector) {
        this.webView = webView;
        this.url = url;
        this.method = method;
        this.originalUrl = originalUrl;
        this.collector = collector;
    }

    public static Func2 of(WebViewContext webView, String url, String method, String originalUrl,
                       PageListener collector) {
        return new ShouldInterceptRequestHeadersFunction(webView, url, method, originalUrl,
                collector);
    }

    @Override
    public Object call(Object markerArg, Object stopArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final StopAction stopAction = (StopAction) stopArg;

        if (marker instanceof MiddlewareAdapter) {
            return ((MiddlewareAdapter) marker).shouldOverrideUrlAndTitle(webView, url, method,
                    originalUrl, collector, stopAction);
        }

        // Markers that are not MiddlewareAdapter, and a null marker, yield false, so the
        // dispatcher's Boolean cast still holds.
        return false;
    }
}
