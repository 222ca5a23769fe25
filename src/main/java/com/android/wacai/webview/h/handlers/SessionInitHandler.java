/*
 * Before a page is shown, syncs session cookies when the cookie manager reports them invalid, then
 * proceeds. Exceptions from the check or the sync are swallowed, so a cookie problem does not stop
 * the load.
 */
package com.android.wacai.webview.h.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.SessionCookieManager;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.middleware.ViewMiddleware;

public class SessionInitHandler implements ViewMiddleware {

    @Override
    public void handleView(final WebViewContext context, StopAction stop, NextAction next) {
        try {
            if (!SessionCookieManager.getInstance().isCookieValid()) {
                SessionCookieManager.getInstance().syncCookies();
            }
        } catch (Exception e) {
            //ignored
        }

        next.proceed();
    }
}
