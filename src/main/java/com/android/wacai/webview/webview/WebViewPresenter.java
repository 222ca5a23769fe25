/*
 * Runs one page's life. loadUrl or loadHtml records the host (loadUrl also the URL), then create
 * chains the default create middlewares and the web view create middlewares and loads the page
 * only when both complete. Afterwards the host forwards resume, pause, destroy and activity
 * results, each dispatched to the middlewares through the one WebViewContext built around the
 * view, and the shared task manager's queued tasks run on resume and destroy. Middlewares reach
 * back through the controller getters for host, URL, headers, bridge and task manager, which is
 * why host and url are set before create runs.
 */
package com.android.wacai.webview.webview;

import android.content.Intent;

import com.android.lanrovan.webview.LifeCycleDispatcher;
import com.android.wacai.webview.BaseWebView;
import com.android.wacai.webview.LifecycleEvent;
import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewController;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.bridge.SimpleSubscriber;
import com.android.wacai.webview.jsbridge.JsBridge;
import com.lanrovan.lib.common.log.Logger;

import java.util.Map;

/**
 * Drives one web view for its host: runs the create chains before the first load and hands the
 * host's lifecycle to the middlewares. It is the web view's controller.
 */
public class WebViewPresenter implements WebViewController {
    private final BaseWebView webView;
    private final WebViewContext context;
    private final JsBridge jsBridge;
    /**
     * Taken from PendingTaskManager.getInstance() rather than made here; getTaskManager() hands
     * out this same object.
     */
    private final PendingTaskManager taskManager = PendingTaskManager.getInstance();
    /**
     * Set by loadUrl and loadHtml before create, whose completion callback calls
     * host.isFinished(); getHost() returns null before either load.
     */
    private WebViewHost host;
    /**
     * Only loadUrl sets this; after loadHtml it keeps its earlier value, null on a fresh
     * presenter.
     */
    private String url;
    private Map<String, String> headers;

    public WebViewPresenter(BaseWebView webView) {
        this.webView = webView;
        webView.setController(this);
        this.context = new WebViewContext(webView);
        this.jsBridge = new DefaultJsBridge(webView);
    }

    public void loadUrl(WebViewHost host, String namespace, final String url, final byte[] postData) {
        this.host = host;
        this.url = url;
        create(new Runnable() {
            @Override
            public void run() {
                // A null postData means a plain load through loadUrlWithHeaders; any body, even an
                // empty array, goes through postUrl.
                if (postData == null) {
                    loadUrl(url, null);
                } else {
                    webView.postUrl(url, postData);
                }
            }
        });
    }

    public void loadHtml(WebViewHost host, String namespace, final String html) {
        this.host = host;
        create(new Runnable() {
            @Override
            public void run() {
                // With a null base URL the HTML has no web origin, and getUrl() still returns
                // whatever loadUrl last set.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        });
    }

    /**
     * The page-create chain runs first (it registers the JS handlers), then the view chain
     * (headers, bridge scripts, nav bar); the page loads once both have ended, unless the host was
     * finished meanwhile.
     */
    private void create(final Runnable load) {
        // concatWith subscribes to the view chain only after the default chain completes. An error
        // in the first chain therefore skips the second, and any error goes to onError, which only
        // logs, so the page is never loaded.
        LifeCycleDispatcher.dispatchCreateDefault(context)
                .concatWith(LifeCycleDispatcher.dispatchWebViewCreate(context))
                .subscribe(new SimpleSubscriber() {
                    @Override
                    public void onCompleted() {
                        // A middleware that finished the page (e.g. routing an app link) ends it here.
                        if (!host.isFinished()) {
                            load.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("WebViewPresenter", "create failed", e);
                    }
                });
    }

    public void onResume(WebViewHost host) {
        LifeCycleDispatcher.dispatchActive(context);
        // Middlewares hear of the activation first, then the tasks queued for RESUME run.
        taskManager.runAll(LifecycleEvent.RESUME);
    }

    public void onPause(WebViewHost host) {
        LifeCycleDispatcher.dispatchDeActive(context);
    }

    public void onDestroy(WebViewHost host) {
        LifeCycleDispatcher.dispatchWebViewDestroyed(context);
        // DESTROY tasks run before webView.destroy(), while the view they may touch is still
        // alive.
        taskManager.runAll(LifecycleEvent.DESTROY);
        webView.destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LifeCycleDispatcher.dispatchActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public WebViewContext getWebViewContext() {
        return context;
    }

    @Override
    public void setExtraHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrlWithHeaders(url, headers);
    }

    @Override
    public boolean shouldOverrideUrl(BaseWebView view, String url) {
        // The url-load middlewares alone decide the result; the presenter adds no rule of its own.
        return LifeCycleDispatcher.dispatchUrlLoad(context, url);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    /**
     * The URL the page was opened with; middlewares are chosen by it.
     */
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public WebViewHost getHost() {
        return host;
    }

    @Override
    public JsBridge getJsBridge() {
        return jsBridge;
    }

    @Override
    public PendingTaskManager getTaskManager() {
        return taskManager;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
