/*
 * Lets the page handle certain URLs itself: when MiddleWareHelper marks a URL as intercepted, the
 * URL goes to the page's onUrlLoad JavaScript function and the load is claimed. While the web view
 * has no current URL, the popup parameter is stripped first, so the page receives the URL without
 * it.
 */
package com.android.wacai.webview.h.nav;

import android.text.TextUtils;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.wacai.webview.middleware.BooleanMiddlewareAdapter;

public class UrlLoadHandler extends BooleanMiddlewareAdapter {

    @Override
    public boolean shouldOverride(WebViewContext context, String url) {
        if (hasNoCurrentUrl(context)) {
            url = UrlParamUtils.removeQueryParam(url, "popup");
        }

        if (isInterceptable(url)) {
            context.getWebView().getJsBridge().callJs("onUrlLoad", url);
            return true;
        }

        return false;
    }

    public boolean isInterceptable(String url) {
        return MiddleWareHelper.isInterceptedUrl(url);
    }

    /**
     * 忽略根据 <code>popup</code> 参数打开新页面
     *
     * @param context 上下文信息
     * @return 当前页面 url 为空时返回 true
     */
    private boolean hasNoCurrentUrl(WebViewContext context) {
        // A null context also counts as having no current URL.
        if (context != null) {
            return TextUtils.isEmpty(context.getWebView().getCurrentUrl());
        }
        return true;
    }
}
