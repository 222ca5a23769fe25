package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func4;

/**
 * Delivers a received title to MiddlewareAdapter markers. The context is taken from each call
 * rather than captured when the function is built.
 */
final class ReceivedTitleFunction implements Func4 {

    private final String title;

    private ReceivedTitleFunction(String title) {
        this.title = title;
    }

    public static Func4 of(String title) {
        return new ReceivedTitleFunction(title);
    }

    @Override
    public Object call(Object o, Object o2, Object o3, Object nextAction) {
        final MiddlewareMarker marker = (MiddlewareMarker) o;
        final WebViewContext webView = (WebViewContext) o2;
        final StopAction stopAction = (StopAction) o3;
        final NextAction nextAction1 = (NextAction) nextAction;

        if (marker instanceof MiddlewareAdapter) {
            ((MiddlewareAdapter) marker).handleUrlLoaded(webView, title, stopAction, nextAction1);
        } else {
            // Markers that are not MiddlewareAdapter call proceed so the title moves on to the
            // next marker.
            nextAction1.proceed();
        }

        return null;
    }
}
