package com.android.wacai.webview.bridge;

import com.android.wacai.webview.WebViewContext;

/**
 * Holds one WebViewContext and passes it with each incoming object to
 * MiddleWareHelper.performLogout.
 */
final class WebViewLoadAction implements rx.Observable.OnSubscribe {
    private final WebViewContext context;

    private WebViewLoadAction(WebViewContext webViewContext) {
        this.context = webViewContext;
    }

    public static rx.Observable.OnSubscribe of(WebViewContext webViewContext) {
        return new WebViewLoadAction(webViewContext);
    }

    @Override
    public void call(Object subscriber) {
        // The argument must be an rx.Subscriber; any other type throws ClassCastException.
        MiddleWareHelper.performLogout(this.context, (rx.Subscriber) subscriber);
    }
}
