/*
 * Through handleOnce from OnceMiddleware, registers the compatibility and JS bridge handlers, asks
 * HostWhiteListManager to download its list, then lets the chain continue.
 */
package com.android.wacai.webview.h.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.HostWhiteListManager;
import com.android.lanrovan.webview.jsbridge.handlers.CompatRegistry;
import com.android.lanrovan.webview.jsbridge.handlers.JsBridgeRegistry;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.OnceMiddleware;
import com.android.wacai.webview.middleware.StopAction;

public class ResetWebStateMiddleWare extends OnceMiddleware {
    @Override
    protected void handleOnce(WebViewContext webViewContext, StopAction stopAction, NextAction nextAction) {
        CompatRegistry.registerCompat();
        JsBridgeRegistry.registerAll();
        HostWhiteListManager.getInstance().downloadList();
        // proceed is called after the three calls return, whatever they did.
        nextAction.proceed();
    }
}
