/*
 * Carries a received page title from dispatchReceivedTitle to middleware. The context is taken
 * from the second call argument and the title from the field. A MiddlewareAdapter marker gets both
 * through handleUrlLoaded with the stop and next actions, and any other marker proceeds at once so
 * the chain continues.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func4;

final class ReceivedTitleFunction implements Func4 {

    /**
     * Passed on as given; it is not checked for null.
     */
    private final String title;

    private ReceivedTitleFunction(String title) {
        this.title = title;
    }

    public static Func4 of(String title) {
        return new ReceivedTitleFunction(title);
    }

    @Override
    public Object call(Object markerArg, Object contextArg, Object stopArg, Object nextArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final WebViewContext webView = (WebViewContext) contextArg;
        final StopAction stopAction = (StopAction) stopArg;
        final NextAction nextAction = (NextAction) nextArg;

        if (marker instanceof MiddlewareAdapter) {
            ((MiddlewareAdapter) marker).handleUrlLoaded(webView, title, stopAction, nextAction);
        } else {
            nextAction.proceed();
        }

        return null;
    }
}
