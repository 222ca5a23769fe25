/*
 * Carries a file chooser request from dispatchShowFileChooser to middleware. The captured
 * ValueCallback and context go to MiddlewareAdapter.handleFileChooser with the stop and next
 * actions. Other markers proceed at once, and nothing here invokes the callback itself. The
 * context argument of call is not read.
 */
package com.android.lanrovan.webview;

import android.webkit.ValueCallback;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func4;

final class ShowFileChooserFunction implements Func4 {

    private final WebViewContext webView;
    /**
     * Stored as a raw ValueCallback, so the dispatcher's ValueCallback<Uri> loses its type
     * argument here.
     */
    private final ValueCallback callback;

    private ShowFileChooserFunction(WebViewContext webView, ValueCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    public static Func4 of(WebViewContext webView, ValueCallback callback) {
        return new ShowFileChooserFunction(webView, callback);
    }

    @Override
    public Object call(Object markerArg, Object contextArg, Object stopArg, Object nextArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final StopAction stopAction = (StopAction) stopArg;
        final NextAction nextAction = (NextAction) nextArg;

        if (marker instanceof MiddlewareAdapter) {
            ((MiddlewareAdapter) marker).handleFileChooser(webView, callback, stopAction,
                    nextAction);
        } else {
            nextAction.proceed();
        }

        return null;
    }
}
