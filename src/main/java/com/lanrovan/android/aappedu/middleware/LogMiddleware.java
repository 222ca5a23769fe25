/*
 * Response middleware that logs a success with the view's current URL, or a failure with the
 * error's URL, code and message, and then always proceeds.
 */
package com.lanrovan.android.aappedu.middleware;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.ResponseMiddleware;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.response.WebResponse;
import com.lanrovan.lib.common.log.Logger;

/**
 * Logs each page load and, for a failed one, its error.
 */
public class LogMiddleware implements ResponseMiddleware {
    private static final String TAG = "WebPage";

    @Override
    public void handle(WebViewContext ctx, WebResponse error, StopAction stop, NextAction next) {
        // A null error is the success case.
        if (error == null) {
            Logger.log(TAG, "loaded " + ctx.getWebView().getCurrentUrl());
        } else {
            Logger.error(TAG, "failed " + error.getUrl() + ": " + error.getCode() + " " + error.getMessage());
        }
        // Called on both paths, so logging never stops the chain.
        next.proceed();
    }
}
