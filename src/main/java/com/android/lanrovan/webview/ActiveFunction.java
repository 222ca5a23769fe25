/*
 * Carries activation to middleware. LifeCycleDispatcher.dispatchActive builds one instance per
 * call and passes it to MiddlewareManager.runAsyncCallback. Each call then gets a marker, a
 * context, a stop action and a next action. A LegacyMiddleware marker handles the event with the
 * stored context, and every other marker proceeds at once so the chain keeps moving.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.LegacyMiddleware;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;
import com.lanrovan.lib.common.log.Logger;

import rx.functions.Func4;

/**
 * Sends activation to LegacyMiddleware markers only, with the context captured in of. The second
 * argument of call is not read.
 */
final class ActiveFunction implements Func4 {

    private final WebViewContext webView;

    private ActiveFunction(WebViewContext webView) {
        this.webView = webView;
    }

    public static Func4 of(WebViewContext webView) {
        return new ActiveFunction(webView);
    }

    @Override
    public Object call(Object markerArg, Object contextArg, Object stopArg, Object nextArg) {
        // These casts are unchecked, so an argument of another type throws ClassCastException. A
        // null marker fails the instanceof test and takes the proceed branch.
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final StopAction stopAction = (StopAction) stopArg;
        final NextAction nextAction = (NextAction) nextArg;
        if (marker instanceof LegacyMiddleware) {
            if (Logger.enabled) {
                Logger.log("LifeCycleDispatcher", String.format("run onActive in %s ",
                        marker.getClass().getName()));
            }
            ((LegacyMiddleware) marker).handle(webView, stopAction, nextAction);
        }
        else {
            nextAction.proceed();
        }

        return null;
    }
}
