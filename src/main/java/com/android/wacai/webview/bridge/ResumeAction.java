/*
 * Deferred routing task that routeWhenLoggedIn either runs at once or queues for the RESUME
 * lifecycle event. Because it may run later, it checks login again when run: a logged-in user gets
 * the stored URL routed through MiddleWareHelper.routeUrl with the stored callback.
 */
package com.android.wacai.webview.bridge;

import android.text.TextUtils;

import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.WebViewContext;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.lib.common.app.AppContextProvider;

final class ResumeAction implements PendingTaskManager.PendingTask {
    private final WebViewContext context;
    private final String url;
    private final INeutronCallBack callback;

    private ResumeAction(WebViewContext context, String url, INeutronCallBack callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    public static PendingTaskManager.PendingTask create(WebViewContext context, String url, INeutronCallBack callback) {
        return new ResumeAction(context, url, callback);
    }

    @Override
    public void run() {
        if (AppContextProvider.getInstance().getUserInfo().isLoggedIn()) {
            MiddleWareHelper.routeUrl(context, url, callback);
        } else {
            // Still logged out with no current URL: the page is finished and the callback never
            // runs.
            if (TextUtils.isEmpty(context.getWebView().getCurrentUrl())) {
                context.getHost().finishPage();
            }
        }
    }
}
