package com.android.lanrovan.webview;

import com.android.lanrovan.webview.middleware.MiddlewareAdapter;
import com.android.lanrovan.webview.middleware.MiddlewareMarker;
import com.android.lanrovan.webview.middleware.NextAction;
import com.android.lanrovan.webview.middleware.StopAction;

import rx.c.h;

/**
 * Delivers a received title to MiddlewareAdapter markers. The context is taken from each call
 * rather than captured when the function is built.
 */
final class ReceivedTitleFunction implements h {

    private final String title;

    private ReceivedTitleFunction(String title) {
        this.title = title;
    }

    public static h of(String title) {
        return new ReceivedTitleFunction(title);
    }

    @Override
    public Object a(Object o, Object o2, Object o3, Object nextAction) {
        final MiddlewareMarker marker = (MiddlewareMarker) o;
        final WebViewContext webView = (WebViewContext) o2;
        final StopAction stopAction = (StopAction) o3;
        final NextAction nextAction1 = (NextAction) nextAction;

        if (marker instanceof MiddlewareAdapter) {
            ((MiddlewareAdapter) marker).onReceivedTitle(webView, title, stopAction, nextAction1);
        } else {
            // Markers that are not MiddlewareAdapter call proceed so the title moves on to the
            // next marker.
            nextAction1.proceed();
        }

        return null;
    }
}
