/*
 * Links an rx subscription to MiddlewareManager.dispatch. Nothing runs until someone subscribes,
 * and each subscription repeats the lookup and starts the chain again from the beginning. The
 * handler decides which hook of each marker is called.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

/**
 * Starts a middleware run: it resolves the list for the URL at call time and dispatches from
 * index 0.
 */
final class MiddlewareDispatchAction implements rx.Observable.OnSubscribe {
    private final rx.functions.Func4 handler;
    private final MiddlewareManager manager;
    private final String url;
    private final WebViewContext webViewContext;

    private MiddlewareDispatchAction(MiddlewareManager middlewareManager, String url, WebViewContext webViewContext, rx.functions.Func4 handler) {
        this.manager = middlewareManager;
        this.url = url;
        this.webViewContext = webViewContext;
        this.handler = handler;
    }

    public static rx.Observable.OnSubscribe of(MiddlewareManager middlewareManager, String url, WebViewContext webViewContext, rx.functions.Func4 handler) {
        return new MiddlewareDispatchAction(middlewareManager, url, webViewContext, handler);
    }

    @Override
    public void call(Object subscriber) {
        // getMiddlewares builds a fresh list on each call, so registrations made after runAsync
        // but before subscribe are included. The subscriber must be an rx.Subscriber.
        this.manager.dispatch(this.manager.getMiddlewares(this.url), 0, (rx.Subscriber) subscriber, this.webViewContext, this.handler);
    }
}
