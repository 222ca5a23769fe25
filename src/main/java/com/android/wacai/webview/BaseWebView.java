/*
 * Declares the contract the rest of the module uses to drive a web view: page loading and history,
 * JavaScript evaluation, and access to the host, per-page context, JS bridge and pending-task
 * manager tied to the view. WebViewFactory creates instances, and WebViewContext and BlankPage
 * work with them only through this interface.
 */
package com.android.wacai.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.android.wacai.webview.jsbridge.JsBridge;

import java.util.Map;

public interface BaseWebView {

    /**
     * Settings a caller can apply to the underlying engine; the user agent is the only value that
     * can also be read back.
     */
    interface WebSettings {
        void setTextZoom(int zoom);

        void setLoadImages(boolean loadImages);

        void setCacheDir(String path);

        void setSupportZoom(boolean supportZoom);

        void setDefaultTextEncoding(String encoding);

        void setDomStorageEnabled(boolean enabled);

        void setAllowFileAccess(boolean access);

        void setBuiltInZoomControls(boolean enabled);

        void setDisplayZoomControls(boolean enabled);

        void setUseWideViewPort(boolean enabled);

        void setLoadWithOverviewMode(boolean enabled);
        void setSaveFormData(boolean enabled);

        void setUserAgent(String userAgent);
        String getUserAgent();
    }

    /**
     * Receives the new scroll position together with the previous one.
     */
    interface ScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    Context getContext();

    void reload();

    WebSettings getSetting();

    String getStartUrl();

    String getOriginalUrl();

    void loadUrl(String url, Map<String, String> extraHeaders);

    boolean canGoBack();
    void goBack();
    void clearHistory();

    void postUrl(String url, byte[] body);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String history);

    void setController(WebViewController controller);

    void evaluateJavascript(String js, ValueCallback<String> result);

    WebViewHost getHost();

    WebViewContext getWebViewContext();

    JsBridge getJsBridge();

    View getView();

    void destroy();

    String getCurrentUrl();

    String getTitle();

    PendingTaskManager getTaskManager();

    void setExtraHeaders(Map<String, String> headers);

    /**
     * BlankPage.load calls this with null headers.
     */
    void loadUrlWithHeaders(String url, Map<String, String> headers);
}
