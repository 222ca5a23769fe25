/*
 * Runs its real logic only on the first handle call for each instance; every later call simply
 * proceeds.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

public abstract class OnceMiddleware implements Middleware {
    /**
     * Set before handleOnce runs, so a re-entrant call made from inside handleOnce also just
     * proceeds.
     */
    private boolean invoked = false;

    @Override
    public void handle(WebViewContext webViewContext, StopAction stopAction, NextAction nextAction) {
        if (!this.invoked) {
            this.invoked = true;
            handleOnce(webViewContext, stopAction, nextAction);
            return;
        }
        nextAction.proceed();
    }

    protected abstract void handleOnce(WebViewContext webViewContext, StopAction stopAction, NextAction nextAction);
}
