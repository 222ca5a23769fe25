package com.android.wacai.webview.bridge;

import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.WebViewContext;
import com.lanrovan.android.neutron.router.INeutronCallBack;

/**
 * Pending task that captures the web view, url and callback when created and replays them through
 * MiddleWareHelper.routeWithoutCallbackIfLoggedIn when run.
 */
final class NeutronCallbackAction implements PendingTaskManager.PendingTask {
    private final INeutronCallBack callback;
    private final String url;
    private final WebViewContext webView;

    private NeutronCallbackAction(WebViewContext webViewContext, String str, INeutronCallBack iNeutronCallBack) {
        this.webView = webViewContext;
        this.url = str;
        this.callback = iNeutronCallBack;
    }

    public static PendingTaskManager.PendingTask of(WebViewContext webViewContext, String str, INeutronCallBack iNeutronCallBack) {
        return new NeutronCallbackAction(webViewContext, str, iNeutronCallBack);
    }

    @Override
    public void run() {
        // The fields are final, so running the task again reuses the same three values.
        MiddleWareHelper.routeWithoutCallbackIfLoggedIn(this.webView, this.url, this.callback);
    }
}
