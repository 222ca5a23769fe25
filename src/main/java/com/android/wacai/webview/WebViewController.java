/*
 * Contract for the object that loads URLs with headers, decides whether a URL is overridden, and
 * exposes the page's host, bridge, context and task manager; BaseWebView.setController takes one.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.jsbridge.JsBridge;

import java.util.Map;

public interface WebViewController {
    void setExtraHeaders(Map<String, String> headers);
    void loadUrl(String url, Map<String, String> headers);
    boolean shouldOverrideUrl(BaseWebView view, String url);

    void reload();

    String getUrl();

    String getTitle();

    WebViewHost getHost();

    JsBridge getJsBridge();

    WebViewContext getWebViewContext();

    PendingTaskManager getTaskManager();

    Map<String, String> getHeaders();
}
