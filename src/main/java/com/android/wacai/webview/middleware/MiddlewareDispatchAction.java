package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

/**
 * Starts a middleware run: it resolves the list for the scheme at call time and dispatches from
 * index 0.
 */
final class MiddlewareDispatchAction implements rx.e_2.a_2 {
    private final rx.c.h handler;
    private final MiddlewareManager manager;
    private final String scheme;
    private final WebViewContext webView;

    private MiddlewareDispatchAction(MiddlewareManager middlewareManager, String str, WebViewContext webViewContext, rx.c.h handler) {
        this.manager = middlewareManager;
        this.scheme = str;
        this.webView = webViewContext;
        this.handler = handler;
    }

    public static rx.e_2.a_2 of(MiddlewareManager middlewareManager, String str, WebViewContext webViewContext, rx.c.h handler) {
        return new MiddlewareDispatchAction(middlewareManager, str, webViewContext, handler);
    }

    @Override
    public void call(Object obj) {
        // The list is looked up on each call, so middlewares registered after construction are
        // included.
        this.manager.dispatch(this.manager.getMiddlewares(this.scheme), 0, (rx.j) obj, this.webView, this.handler);
    }
}
