/*
 * Step behind dispatchDeActive, shared through INSTANCE because it keeps no fields, with the
 * context read from the second argument of call. A DeprecatedMiddleware marker runs its handle,
 * after logging its class name when Logger is enabled. Any other marker proceeds straight to the
 * next action, so the chain continues past markers that do not take part.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.DeprecatedMiddleware;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;
import com.lanrovan.lib.common.log.Logger;

import rx.functions.Func4;

final class DeActiveFunction implements Func4 {

    private static final DeActiveFunction INSTANCE = new DeActiveFunction();

    private DeActiveFunction() {
    }

    public static Func4 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object markerArg, Object contextArg, Object stopArg, Object nextArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final WebViewContext webView = (WebViewContext) contextArg;
        final StopAction stopAction = (StopAction) stopArg;
        final NextAction nextAction = (NextAction) nextArg;
        // A null marker fails this test and proceeds.
        if (marker instanceof DeprecatedMiddleware) {
            if (Logger.enabled) {
                Logger.log("LifeCycleDispatcher", String.format("run onDeActive in %s ",
                        marker.getClass().getName()));
            }
            ((DeprecatedMiddleware) marker).handle(webView, stopAction, nextAction);
        } else {
            nextAction.proceed();
        }

        return null;
    }
}
