/*
 * Adapts LifeCycleDispatcher.fromScriptApplyNext to an RxJava Func4. The script string is bound at
 * creation, and the four call arguments are forwarded unchanged.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func4;

// 把参数转交给LifeCycleDispatcher处理
final class BridgeFunc4 implements Func4 {
    private final String script;

    private BridgeFunc4(String str) {
        this.script = str;
    }

    public static Func4 of(String script) {
        return new BridgeFunc4(script);
    }

    @Override
    public Object call(Object obj, Object obj2, Object obj3, Object obj4) {
        // Arguments must come as marker, context, stop action, next action; any other type throws
        // ClassCastException.
        return LifeCycleDispatcher.fromScriptApplyNext(this.script, (MiddlewareMarker) obj, (WebViewContext) obj2, (StopAction) obj3, (NextAction) obj4);
    }
}
