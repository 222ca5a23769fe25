package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

/**
 * Starts a middleware run: it resolves the list for the scheme at call time and dispatches from
 * index 0.
 */
final class MiddlewareDispatchAction implements rx.Observable.OnSubscribe {
    private final rx.functions.Func4 handler;
    private final MiddlewareManager manager;
    private final String scheme;
    private final WebViewContext webView;

    private MiddlewareDispatchAction(MiddlewareManager middlewareManager, String str, WebViewContext webViewContext, rx.functions.Func4 handler) {
        this.manager = middlewareManager;
        this.scheme = str;
        this.webView = webViewContext;
        this.handler = handler;
    }

    public static rx.Observable.OnSubscribe of(MiddlewareManager middlewareManager, String str, WebViewContext webViewContext, rx.functions.Func4 handler) {
        return new MiddlewareDispatchAction(middlewareManager, str, webViewContext, handler);
    }

    @Override
    public void call(Object obj) {
        // The list is looked up on each call, so middlewares registered after construction are
        // included.
        this.manager.dispatch(this.manager.getMiddlewares(this.scheme), 0, (rx.Subscriber) obj, this.webView, this.handler);
    }
}
