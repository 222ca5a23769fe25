package com.android.lanrovan.webview;

import com.android.lanrovan.webview.middleware.Middleware;
import com.android.lanrovan.webview.middleware.MiddlewareMarker;
import com.android.lanrovan.webview.middleware.NextAction;
import com.android.lanrovan.webview.middleware.StopAction;

import rx.c.h;

/**
 * Stateless step that hands the context to Middleware markers. Because it holds no state, one
 * shared instance serves every dispatch.
 */
final class CreateStepFunction implements h {

    private static final CreateStepFunction INSTANCE = new CreateStepFunction();

    private CreateStepFunction() {
    }

    public static h instance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o, Object o2, Object o3, Object nextAction) {
        final MiddlewareMarker marker = (MiddlewareMarker) o;
        final WebViewContext webView = (WebViewContext) o2;
        final StopAction stopAction = (StopAction) o3;
        final NextAction nextAction1 = (NextAction) nextAction;

        if (marker instanceof Middleware) {
            ((Middleware) marker).handle(webView, stopAction, nextAction1);
        } else {
            // Markers that are not Middleware call proceed themselves so the event moves on to the
            // next one.
            nextAction1.proceed();
        }

        return null;
    }
}
