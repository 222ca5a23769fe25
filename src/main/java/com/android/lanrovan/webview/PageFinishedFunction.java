/*
 * Step built by dispatchPageFinished for each finished page, carrying that page's error, which may
 * be null. A ResponseMiddleware marker gets the WebViewContext from the call arguments together
 * with the error, and chooses between the stop and next actions. Any other marker proceeds
 * straight to the next action, so the chain is not held up.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.response.WebResponse;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.ResponseMiddleware;
import com.android.wacai.webview.middleware.StopAction;
import com.lanrovan.lib.common.log.Logger;

import rx.functions.Func4;

final class PageFinishedFunction implements Func4 {

    private final WebResponse error;

    private PageFinishedFunction(WebResponse error) {
        this.error = error;
    }

    public static Func4 of(WebResponse error) {
        return new PageFinishedFunction(error);
    }

    @Override
    public Object call(Object markerArg, Object contextArg, Object stopArg, Object nextArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final WebViewContext webView = (WebViewContext) contextArg;
        final StopAction stopAction = (StopAction) stopArg;
        final NextAction nextAction = (NextAction) nextArg;
        // The log names only the handling class, not the error.
        if (marker instanceof ResponseMiddleware) {

            if (Logger.enabled) {
                Logger.log("LifeCycleDispatcher", String.format("run onPageFinished in %s ",
                        marker.getClass().getName()));
            }

            ((ResponseMiddleware) marker).handle(webView, error, stopAction, nextAction);
        } else {
            nextAction.proceed();
        }

        return null;
    }
}
