/*
 * Pass-through defaults for every hook a middleware can receive. Each void hook just calls
 * proceed, so the chain moves on. Each boolean hook returns false without touching stopAction,
 * which means no override. Subclasses replace only the hooks they need.
 */
package com.android.wacai.webview.middleware;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ValueCallback;

import com.android.wacai.webview.LifecycleCallback;
import com.android.wacai.webview.PageListener;
import com.android.wacai.webview.WebViewContext;

public abstract class MiddlewareAdapter implements Middleware {
    @Override
    public void handle(WebViewContext webViewContext, StopAction stopAction, NextAction nextAction) {
        // Call proceed at most once; the NextAction built in MiddlewareManager.dispatch throws
        // IllegalStateException on a second call.
        nextAction.proceed();
    }

    public void handleStatus(WebViewContext webViewContext, int progress, StopAction stopAction, NextAction nextAction) {
        nextAction.proceed();
    }

    public void handleUrl(WebViewContext webViewContext, String url, StopAction stopAction, NextAction nextAction) {
        nextAction.proceed();
    }

    public void handleActivityResult(WebViewContext webViewContext, int requestCode, int resultCode, Intent intent, StopAction stopAction, NextAction nextAction) {
        nextAction.proceed();
    }

    public void handleUrlLoaded(WebViewContext webViewContext, String title, StopAction stopAction, NextAction nextAction) {
        nextAction.proceed();
    }

    public void handleFileChooser(WebViewContext webViewContext, ValueCallback<Uri> valueCallback, StopAction stopAction, NextAction nextAction) {
        nextAction.proceed();
    }

    /**
     * False reports that this step did not handle the SSL error; stopAction is left alone, so the
     * caller does not stop the run.
     */
    public boolean onSslError(WebViewContext webViewContext, LifecycleCallback lifecycleCallback, SslError sslError, StopAction stopAction) {
        return false;
    }

    /**
     * The three shouldOverride defaults below all answer false and leave the run going.
     */
    public boolean shouldOverrideUrl(WebViewContext webViewContext, String url, String message, PageListener pageListener, StopAction stopAction) {
        return false;
    }

    public boolean shouldOverrideUrlAndTitle(WebViewContext webViewContext, String url, String message, String defaultValue, PageListener pageListener, StopAction stopAction) {
        return false;
    }

    public boolean shouldOverrideRequest(WebViewContext webViewContext, String url, String message, PageListener pageListener, StopAction stopAction) {
        return false;
    }
}
