/*
 * dispatchProgressChanged builds one instance per progress event and runs it through
 * MiddlewareManager.run. call returns null, and the dispatcher discards that result.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func2;

/**
 * 加载进度变化时分发给中间件，后续动作为空。
 */
final class BridgeFunc2 implements Func2 {

    private final WebViewContext webView;
    private final int newProgress;

    private BridgeFunc2(WebViewContext webView, int newProgress) {
        this.webView = webView;
        this.newProgress = newProgress;
    }

    public static Func2 of(WebViewContext webView, int newProgress) {
        return new BridgeFunc2(webView, newProgress);
    }

    @Override
    public Object call(Object markerArg, Object stopArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final StopAction stopAction = (StopAction) stopArg;

        // A MiddlewareAdapter marker gets the progress with EmptyCallback as its next action, so a
        // proceed from that middleware has no effect. Other markers are skipped without any
        // callback, since a Func2 call receives no next action to invoke.
        if (marker instanceof MiddlewareAdapter) {
            ((MiddlewareAdapter) marker).handleStatus(webView, newProgress, stopAction,
                    EmptyCallback.instance());
        }

        return null;
    }
}
