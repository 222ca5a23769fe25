/*
 * Static entry points that turn WebView lifecycle and request events into middleware runs. Each
 * method picks a key URL from the WebView, builds the matching step function and passes both to
 * MiddlewareManager. Func4 steps get stop and next actions, while Func2 steps get only a stop
 * action and return a value, which the URL-load and should-intercept family cast to Boolean. The
 * original URL keys creation, activation, URL load, deactivation and destruction; the start URL
 * keys page start, finish and progress; and the current URL keys the remaining request-level
 * events. Six dispatches (activation, URL load, page finish, deactivation, page start, progress)
 * return early once the host is finished.
 */
package com.android.lanrovan.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ValueCallback;

import com.android.wacai.webview.response.WebResponse;
import com.android.wacai.webview.LifecycleCallback;
import com.android.wacai.webview.PageListener;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.lanrovan.lib.common.log.Logger;

/**
 * 将 WebView 的生命周期事件分发给当前 URL 对应的中间件。
 */
public class LifeCycleDispatcher {

    /**
     * Runs CreateStepFunction through the middleware chosen by the original URL. Unlike most
     * dispatches here, it neither logs nor checks whether the host is finished.
     */
    public static rx.Observable dispatchCreateDefault(final WebViewContext webView) {
        // The Observable goes back to the caller; nothing in this method subscribes to it.
        return MiddlewareManager.getInstance()
                .runAsync(webView.getWebView().getOriginalUrl(), webView, CreateStepFunction.instance());
    }

    /**
     * Only ViewMiddleware markers act on this event (see WebViewCreateFunction). The finished state
     * of the host is not checked, so creation reaches middleware even after the host has finished.
     */
    public static rx.Observable dispatchWebViewCreate(final WebViewContext webView) {
        if (Logger.enabled) {
            Logger.log("LifeCycleDispatcher", "onWebViewCreate:" + webView);
        }
        // Unlike dispatchCreateDefault, this builds a new WebViewCreateFunction per call, holding
        // this context.
        return MiddlewareManager.getInstance()
                .runAsync(webView.getWebView().getOriginalUrl(), webView, WebViewCreateFunction.of(webView));
    }

    /**
     * The log line is written before the finished check, so it appears even when activation is
     * then dropped; any result of runAsyncCallback is ignored.
     */
    public static void dispatchActive(final WebViewContext webView) {
        if (Logger.enabled) {
            Logger.log("LifeCycleDispatcher", "onActive");
        }
        // Once the host is finished, activation is dropped before any middleware sees it.
        if (webView.getHost().isFinished()) {
            return;
        }
        MiddlewareManager.getInstance()
                .runAsyncCallback(webView.getWebView().getOriginalUrl(), webView, ActiveFunction.of(webView));
    }

    /**
     * The return value says whether the load is taken over. run must hand back a non-null Boolean
     * here, because the cast and unboxing turn it into the primitive result. UrlLoadFunction
     * yields false for markers that are not ShouldOverrideMiddleware.
     */
    public static boolean dispatchUrlLoad(final WebViewContext webView, final String url) {
        if (Logger.enabled) {
            Logger.log("LifeCycleDispatcher", "onUrlLoad:" + url);
        }
        // A finished host reports the load as handled, and no middleware runs for it.
        if (webView.getHost().isFinished()) {
            return true;
        }
        return (Boolean) MiddlewareManager.getInstance()
                .run(webView.getWebView().getOriginalUrl(), webView, UrlLoadFunction.of(webView, url));
    }

    /**
     * error may be null: its message is logged only when present, and the value is passed
     * unchanged to PageFinishedFunction. MiddlewareManager gets the start URL here, as for page
     * start and progress.
     */
    public static void dispatchPageFinished(final WebViewContext webView, String url, WebResponse error) {
        if (Logger.enabled) {
            Logger.log("LifeCycleDispatcher", "onPageFinished:" + url);
            if (error != null) {
                Logger.log("LifeCycleDispatcher", "WebError:" + error.getMessage());
            }
        }
        if (webView.getHost().isFinished()) {
            return;
        }
        MiddlewareManager.getInstance()
                .runAsyncCallback(webView.getWebView().getStartUrl(), webView, PageFinishedFunction.of(error));
    }

    /**
     * Mirrors dispatchActive, but DeActiveFunction is a shared instance that reads the context
     * from its call arguments.
     */
    public static void dispatchDeActive(final WebViewContext webView) {
        if (Logger.enabled) {
            Logger.log("LifeCycleDispatcher", "onDeActive");
        }
        if (webView.getHost().isFinished()) {
            return;
        }
        MiddlewareManager.getInstance()
                .runAsyncCallback(webView.getWebView().getOriginalUrl(), webView, DeActiveFunction.instance());
    }

    /**
     * Goes through the synchronous run path and has no finished check, so destruction is dispatched
     * even after the host has finished.
     */
    public static void dispatchWebViewDestroyed(final WebViewContext webView) {
        if (Logger.enabled) {
            Logger.log("LifeCycleDispatcher", "onWebViewDestroyed:" + webView);
        }
        // run's return value is dropped; WebViewDestroyedFunction returns null for every marker.
        MiddlewareManager.getInstance()
                .run(webView.getWebView().getOriginalUrl(), webView, WebViewDestroyedFunction.of(webView));
    }

    /**
     * Writes no log. The started URL travels inside BridgeFunc4, while the start URL is what
     * MiddlewareManager is given.
     */
    public static void dispatchPageStarted(final WebViewContext webView, final String url) {
        if (webView.getHost().isFinished()) {
            return;
        }
        MiddlewareManager.getInstance().runAsyncCallback(webView.getWebView().getStartUrl(), webView, BridgeFunc4.of(url));
    }

    /**
     * Uses the synchronous run with a Func2, so progress carries no next action; the null that
     * BridgeFunc2 returns is discarded.
     */
    public static void dispatchProgressChanged(final WebViewContext webView, final int newProgress) {
        if (webView.getHost().isFinished()) {
            return;
        }
        MiddlewareManager.getInstance()
                .run(webView.getWebView().getStartUrl(), webView, BridgeFunc2.of(webView, newProgress));
    }

    /**
     * Request-level callbacks choose middleware by the current URL and are not gated on the
     * finished state.
     */
    public static boolean dispatchShouldOverrideUrl(final WebViewContext webView, final String url,
                                                    final String originalUrl, final PageListener collector) {
        // The answer comes from ShouldOverrideUrlLoadFunction, which gives false for markers that
        // are not MiddlewareAdapter.
        return (Boolean) MiddlewareManager.getInstance()
                .run(webView.getWebView().getCurrentUrl(), webView, ShouldOverrideUrlLoadFunction.of(webView, url, originalUrl, collector));
    }

    /**
     * Same shape as dispatchShouldOverrideUrl, but routed to
     * MiddlewareAdapter.shouldOverrideRequest.
     */
    public static boolean dispatchShouldInterceptRequest(final WebViewContext webView, final String url,
                                                         final String originalUrl, final PageListener collector) {
        return (Boolean) MiddlewareManager.getInstance()
                .run(webView.getWebView().getCurrentUrl(), webView, ShouldInterceptRequestFunction.of(webView, url, originalUrl, collector));
    }

    /**
     * Adds the HTTP method to the same inputs and routes to
     * MiddlewareAdapter.shouldOverrideUrlAndTitle, with false for other markers.
     */
    public static boolean dispatchShouldInterceptRequestHeaders(final WebViewContext webView, final String url,
                                                                final String method, final String originalUrl, final PageListener collector) {
        return (Boolean) MiddlewareManager.getInstance()
                .run(webView.getWebView().getCurrentUrl(), webView, ShouldInterceptRequestHeadersFunction.of(webView, url, method, originalUrl, collector));
    }

    /**
     * Not gated on the finished state. The title reaches middleware through handleUrlLoaded.
     */
    public static void dispatchReceivedTitle(final WebViewContext webView, final String title) {
        MiddlewareManager.getInstance()
                .runAsyncCallback(webView.getWebView().getCurrentUrl(), webView, ReceivedTitleFunction.of(title));
    }

    /**
     * Not gated on the finished state, so results that arrive after the host has finished still
     * reach middleware.
     */
    public static void dispatchActivityResult(final WebViewContext webView, final int requestCode, final int resultCode, final Intent data) {
        MiddlewareManager.getInstance()
                .runAsyncCallback(webView.getWebView().getCurrentUrl(), webView, ActivityResultFunction.of(webView, requestCode, resultCode, data));
    }

    /**
     * The Func2 result is discarded here, so the caller does not learn whether a middleware acted.
     * The LifecycleCallback and SslError reach middleware unchanged.
     */
    public static void dispatchReceivedSslError(final WebViewContext webView,
                                                LifecycleCallback handler, SslError error) {
        MiddlewareManager.getInstance().run(webView.getWebView().getCurrentUrl(), webView,
                ReceivedSslErrorFunction.of(webView, handler, error));
    }

    /**
     * The ValueCallback goes to handleFileChooser and nothing here invokes it, so answering the
     * chooser is left to middleware.
     */
    public static void dispatchShowFileChooser(final WebViewContext webView, final ValueCallback<Uri> filePathCallback) {
        MiddlewareManager.getInstance()
                .runAsyncCallback(webView.getWebView().getCurrentUrl(), webView, ShowFileChooserFunction.of(webView, filePathCallback));
    }

}
