/*
 * Shared step used by dispatchCreateDefault. It holds no fields, so one INSTANCE serves every
 * call, and the context comes from the second argument. A Middleware marker runs its handle with
 * the stop and next actions, and any other marker proceeds at once.
 */
package com.android.lanrovan.webview;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Middleware;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;

import rx.functions.Func4;

final class CreateStepFunction implements Func4 {

    /**
     * Created eagerly, and the private constructor leaves instance() as the only way to obtain it.
     */
    private static final CreateStepFunction INSTANCE = new CreateStepFunction();

    private CreateStepFunction() {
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

        if (marker instanceof Middleware) {
            ((Middleware) marker).handle(webView, stopAction, nextAction);
        } else {
            nextAction.proceed();
        }

        return null;
    }
}
