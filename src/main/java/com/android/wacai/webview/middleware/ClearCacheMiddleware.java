/*
 * A stateless view-phase step with one shared instance, returned by getInstance. It reaches the
 * page helper through the context's host and its controller.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewOptions;

/**
 * Singleton view middleware: shows the nav bar, sets the bar color to RED, then
 * proceeds.
 */
final class ClearCacheMiddleware implements ViewMiddleware {
    private static final ClearCacheMiddleware INSTANCE = new ClearCacheMiddleware();

    private ClearCacheMiddleware() {
    }

    public static ViewMiddleware getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleView(WebViewContext webViewContext, StopAction stopAction, NextAction nextAction) {
        webViewContext.getHost().getController().getHelper().showNavBar();
        webViewContext.getHost().getController().getHelper().setBarColor(WebViewOptions.BarColor.RED);
        // Proceeds every time and never uses stopAction, so this step never ends the chain by
        // itself.
        nextAction.proceed();
    }
}
