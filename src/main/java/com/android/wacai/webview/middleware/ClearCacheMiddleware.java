package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewOptions;

/**
 * Singleton view middleware: resets the container helper, sets the bar color to RED, then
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
        webViewContext.getHost().getController().getHelper().dispatch();
        webViewContext.getHost().getController().getHelper().dispatchWithMode(WebViewOptions.BarColor.RED);
        // It always proceeds and never stops the chain.
        nextAction.proceed();
    }
}
