package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Middleware;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func4;

/**
 * Stateless step that hands the context to Middleware markers. Because it holds no state, one
 * shared instance serves every dispatch.
 */
final class CreateStepFunction implements Func4 {

    private static final CreateStepFunction INSTANCE = new CreateStepFunction();

    private CreateStepFunction() {
    }

    public static Func4 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o2, Object o3, Object nextAction) {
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
