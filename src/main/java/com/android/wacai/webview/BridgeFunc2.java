/*
 * Adapts LifeCycleDispatcher.fromScriptApplyStop to an RxJava Func2. The WebViewContext and index
 * are bound at creation, and the marker and stop action arrive as call arguments.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func2;

// 把参数转交给LifeCycleDispatcher处理
final class BridgeFunc2 implements Func2 {
    private final WebViewContext context;
    private final int index;

    private BridgeFunc2(WebViewContext webViewContext, int i) {
        this.context = webViewContext;
        this.index = i;
    }

    public static Func2 of(WebViewContext webViewContext, int i) {
        return new BridgeFunc2(webViewContext, i);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        // Raw casts: any argument that is not a MiddlewareMarker and then a StopAction throws
        // ClassCastException.
        return LifeCycleDispatcher.fromScriptApplyStop(this.context, this.index, (MiddlewareMarker) obj, (StopAction) obj2);
    }
}
