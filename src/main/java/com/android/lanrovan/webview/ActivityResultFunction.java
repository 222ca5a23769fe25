/*
 * Forwards an activity result to middleware. dispatchActivityResult captures the request code,
 * result code and Intent here. call hands them, with the captured WebViewContext, to a
 * MiddlewareAdapter marker, and any other marker proceeds straight to the next step. The context
 * argument of call is not read, so the result goes to the context given to of.
 */
package com.android.lanrovan.webview;

import android.content.Intent;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func4;

final class ActivityResultFunction implements Func4 {

    private final WebViewContext webView;
    private final int requestCode;
    private final int resultCode;
    /**
     * Passed on unchanged to handleActivityResult, including when it is null.
     */
    private final Intent data;

    private ActivityResultFunction(WebViewContext webView, int requestCode, int resultCode,
                                   Intent data) {
        this.webView = webView;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public static Func4 of(WebViewContext webView, int requestCode, int resultCode, Intent data) {
        return new ActivityResultFunction(webView, requestCode, resultCode, data);
    }

    @Override
    public Object call(Object markerArg, Object contextArg, Object stopArg, Object nextArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final StopAction stopAction = (StopAction) stopArg;
        final NextAction nextAction = (NextAction) nextArg;

        if (marker instanceof MiddlewareAdapter) {
            ((MiddlewareAdapter) marker).handleActivityResult(webView, requestCode, resultCode, data,
                    stopAction, nextAction);
        } else {
            nextAction.proceed();
        }

        return null;
    }
}
