/*
 * Lets a null URL, or one that MiddleWareHelper accepts as http or file, pass to the next
 * middleware. Any other original URL is routed by MiddleWareHelper without a callback; the page is
 * then finished and the chain stopped instead of proceeding.
 */
package com.lanrovan.android.aappedu.middleware;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.wacai.webview.middleware.Middleware;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;

/**
 * A page opened with an app link (nt://, lanrovan://) instead of a web address: the link is
 * routed in the app and the page closes.
 */
public class SchemeMiddleware implements Middleware {

    @Override
    public void handle(WebViewContext ctx, StopAction stop, NextAction next) {
        String url = ctx.getWebView().getOriginalUrl();
        // Tests the original URL the page was opened with, not the current one.
        if (url == null || MiddleWareHelper.isHttpUrl(url) || MiddleWareHelper.isFileUrl(url)) {
            next.proceed();
            return;
        }
        MiddleWareHelper.routeWithoutCallback(ctx, url);
        ctx.getHost().finishPage();
        // next is never called on this path.
        stop.stop();
    }
}
