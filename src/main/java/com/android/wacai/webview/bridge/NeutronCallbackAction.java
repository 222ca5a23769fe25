/*
 * Defers one routing request so that a PendingTaskManager can run it later. The three fields are
 * final and set only by the factory, so every run replays the same context, url and callback.
 * Running the task twice calls routeHttpUrlIfLoggedIn twice.
 */
package com.android.wacai.webview.bridge;

import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.WebViewContext;
import com.lanrovan.android.neutron.router.INeutronCallBack;

/**
 * Pending task that captures the web view, url and callback when created and replays them through
 * MiddleWareHelper.routeHttpUrlIfLoggedIn when run.
 */
final class NeutronCallbackAction implements PendingTaskManager.PendingTask {
    private final INeutronCallBack callback;
    private final String url;
    private final WebViewContext context;

    private NeutronCallbackAction(WebViewContext webViewContext, String url, INeutronCallBack callback) {
        this.context = webViewContext;
        this.url = url;
        this.callback = callback;
    }

    /**
     * The factory returns the PendingTask interface type; the concrete class and its constructor
     * stay private to this file.
     */
    public static PendingTaskManager.PendingTask of(WebViewContext webViewContext, String url, INeutronCallBack callback) {
        return new NeutronCallbackAction(webViewContext, url, callback);
    }

    @Override
    public void run() {
        MiddleWareHelper.routeHttpUrlIfLoggedIn(this.context, this.url, this.callback);
    }
}
