/*
 * dispatchPageStarted wraps the started URL here. call takes the WebViewContext from its second
 * argument rather than from a field, so the instance works for whichever context it is called
 * with.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func4;

/**
 * 页面开始加载时分发给中间件。
 */
final class BridgeFunc4 implements Func4 {

    private final String url;

    private BridgeFunc4(String url) {
        this.url = url;
    }

    public static Func4 of(String url) {
        return new BridgeFunc4(url);
    }

    @Override
    public Object call(Object markerArg, Object contextArg, Object stopArg, Object nextArg) {
        final MiddlewareMarker marker = (MiddlewareMarker) markerArg;
        final WebViewContext webView = (WebViewContext) contextArg;
        final StopAction stopAction = (StopAction) stopArg;
        final NextAction nextAction = (NextAction) nextArg;

        // A MiddlewareAdapter marker receives the URL through handleUrl and chooses between the
        // stop and next actions. Other markers proceed at once.
        if (marker instanceof MiddlewareAdapter) {
            ((MiddlewareAdapter) marker).handleUrl(webView, url, stopAction, nextAction);
        } else {
            nextAction.proceed();
        }

        return null;
    }
}
