/*
 * Wraps one android.webkit.WebView behind BaseWebView. Plain calls go straight to the WebView.
 * Page-scoped state (host, context, bridge, task manager, headers, original URL) is read from the
 * WebViewController, which must be set with setController before a page loads or any of those
 * getters run. The Client and ChromeClient inner classes turn WebView callbacks into
 * LifeCycleDispatcher events. They adapt Android's result objects into the app's listener types so
 * that middlewares can answer them later.
 */
package com.android.wacai.webview.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.lanrovan.webview.LifeCycleDispatcher;
import com.android.wacai.webview.BaseWebView;
import com.android.wacai.webview.LifecycleCallback;
import com.android.wacai.webview.PageListener;
import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewController;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.jsbridge.JsBridge;
import com.android.wacai.webview.response.WebResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * BaseWebView over android.webkit.WebView. Its clients feed every WebView event to
 * LifeCycleDispatcher; page state (host, context, bridge, headers) comes from the controller.
 */
public class DefaultWebView implements BaseWebView {
    private final WebView webView;
    private final WebSettings settings;
    /**
     * Null until setController is called. Every client callback reaches it through
     * getWebViewContext or getHost, so events arriving before it is set fail.
     */
    private WebViewController controller;
    /**
     * The URL passed to the most recent onPageStarted; null before the first load starts.
     */
    private String startUrl;

    public DefaultWebView(Context context) {
        webView = new WebView(context);
        // JavaScript must be on for the bridge's evaluateJavascript calls and prompt stubs to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new ChromeClient());
        // Settings writes to the WebView's own settings object, so changes made through getSetting
        // take effect on this WebView.
        settings = new Settings(webView.getSettings());
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public WebSettings getSetting() {
        return settings;
    }

    @Override
    public String getStartUrl() {
        return startUrl;
    }

    @Override
    public String getOriginalUrl() {
        // Returns the controller's URL; the WebView's current URL comes from getCurrentUrl
        // instead.
        return controller.getUrl();
    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        // Sends only the headers given here; loadUrlWithHeaders also adds the controller's page
        // headers.
        webView.loadUrl(url, extraHeaders);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void postUrl(String url, byte[] body) {
        webView.postUrl(url, body);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String history) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, history);
    }

    @Override
    public void setController(WebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void evaluateJavascript(String js, ValueCallback<String> result) {
        webView.evaluateJavascript(js, result);
    }

    @Override
    public WebViewHost getHost() {
        return controller.getHost();
    }

    @Override
    public WebViewContext getWebViewContext() {
        return controller.getWebViewContext();
    }

    @Override
    public JsBridge getJsBridge() {
        return controller.getJsBridge();
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public String getCurrentUrl() {
        return webView.getUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public PendingTaskManager getTaskManager() {
        return controller.getTaskManager();
    }

    @Override
    public void setExtraHeaders(Map<String, String> headers) {
        // Stored on the controller, where loadUrlWithHeaders reads them back through getHeaders.
        controller.setExtraHeaders(headers);
    }

    /**
     * Loads url with the page's extra headers plus the given ones (which may be null).
     */
    @Override
    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        // A new map for each load, with the caller's headers put last so they win on a shared key:
        // page headers {A:1, B:2} plus {B:3} send {A:1, B:3}.
        Map<String, String> all = new HashMap<>();
        if (controller.getHeaders() != null) {
            all.putAll(controller.getHeaders());
        }
        if (headers != null) {
            all.putAll(headers);
        }
        webView.loadUrl(url, all);
    }

    private class Client extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The controller's decision is returned as is, and true stops the WebView from loading
            // the URL itself.
            return controller.shouldOverrideUrl(DefaultWebView.this, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before the dispatch, so listeners that call getStartUrl see the new page.
            startUrl = url;
            // The host shows progress on every page start, whatever started the load.
            getHost().showProgress();
            LifeCycleDispatcher.dispatchPageStarted(getWebViewContext(), url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A null WebResponse tells listeners the load finished without an error.
            LifeCycleDispatcher.dispatchPageFinished(getWebViewContext(), url, null);
        }

        /**
         * Main-frame errors only (the request form forwards those here); onPageFinished follows
         * with no error.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failure reaches listeners through the same page-finished event, carrying the code,
            // description and URL.
            LifeCycleDispatcher.dispatchPageFinished(getWebViewContext(), failingUrl,
                    new WebResponse(errorCode, description, failingUrl));
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The SSL decision is left to listeners: onShow continues the load past the error and
            // onHide cancels it. The handler needs one of the two to settle the load.
            LifeCycleDispatcher.dispatchReceivedSslError(getWebViewContext(), new LifecycleCallback() {
                @Override
                public void onShow() {
                    handler.proceed();
                }

                @Override
                public void onHide() {
                    handler.cancel();
                }
            }, error);
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LifeCycleDispatcher.dispatchProgressChanged(getWebViewContext(), newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title is stored on the context before dispatch, so listeners that read it there
            // see the new title.
            getWebViewContext().setTitle(title);
            LifeCycleDispatcher.dispatchReceivedTitle(getWebViewContext(), title);
        }

        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Turns the single uri the listeners give into the array WebView expects. Null stays
            // null, which WebView takes as a cancelled choice.
            LifeCycleDispatcher.dispatchShowFileChooser(getWebViewContext(), new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri uri) {
                    filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                }
            });
            // Returning true tells WebView that the app owns filePathCallback, which must then be
            // answered once, even on cancel.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts go to dispatchShouldOverrideUrl with their message. The returned boolean
            // tells WebView whether the dialog was handled, and if it was, the JsResultListener
            // must end the dialog.
            return LifeCycleDispatcher.dispatchShouldOverrideUrl(getWebViewContext(), url, message,
                    new JsResultListener(result));
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Confirms follow the same pattern through dispatchShouldInterceptRequest.
            return LifeCycleDispatcher.dispatchShouldInterceptRequest(getWebViewContext(), url, message,
                    new JsResultListener(result));
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            // Prompts also carry defaultValue, and the text a listener passes to onPageFinish
            // becomes the prompt's return value in the page.
            return LifeCycleDispatcher.dispatchShouldInterceptRequestHeaders(getWebViewContext(), url, message,
                    defaultValue, new JsResultListener(result));
        }
    }

    /**
     * A JS dialog's result as the middlewares answer it.
     */
    private static class JsResultListener implements PageListener {
        /**
         * Each listener wraps exactly one dialog result, which Android lets be answered only once.
         */
        private final JsResult result;

        JsResultListener(JsResult result) {
            this.result = result;
        }

        @Override
        public void onPageStart() {
            // Ends the dialog as confirmed without passing any text.
            result.confirm();
        }

        @Override
        public void onPageFinish(String value) {
            // Only prompts can return text; for alerts and confirms the value is dropped and the
            // dialog is simply confirmed.
            if (result instanceof JsPromptResult) {
                ((JsPromptResult) result).confirm(value);
            } else {
                result.confirm();
            }
        }

        @Override
        public void onPageError() {
            // Cancelling makes a confirm return false and a prompt return null in the page.
            result.cancel();
        }
    }

    /**
     * Maps the app's WebSettings calls one to one onto android.webkit.WebSettings; a few names
     * differ from the Android ones.
     */
    private static class Settings implements WebSettings {
        private final android.webkit.WebSettings settings;

        Settings(android.webkit.WebSettings settings) {
            this.settings = settings;
        }

        @Override
        public void setTextZoom(int zoom) {
            settings.setTextZoom(zoom);
        }

        @Override
        public void setLoadImages(boolean loadImages) {
            // Maps to setLoadsImagesAutomatically, so false stops images from loading
            // automatically.
            settings.setLoadsImagesAutomatically(loadImages);
        }

        @Override
        public void setCacheDir(String path) {
            // Sets the application cache path, not the HTTP cache directory.
            settings.setAppCachePath(path);
        }

        @Override
        public void setSupportZoom(boolean supportZoom) {
            settings.setSupportZoom(supportZoom);
        }

        @Override
        public void setDefaultTextEncoding(String encoding) {
            settings.setDefaultTextEncodingName(encoding);
        }

        @Override
        public void setDomStorageEnabled(boolean enabled) {
            settings.setDomStorageEnabled(enabled);
        }

        @Override
        public void setAllowFileAccess(boolean access) {
            settings.setAllowFileAccess(access);
        }

        @Override
        public void setBuiltInZoomControls(boolean enabled) {
            settings.setBuiltInZoomControls(enabled);
        }

        @Override
        public void setDisplayZoomControls(boolean enabled) {
            settings.setDisplayZoomControls(enabled);
        }

        @Override
        public void setUseWideViewPort(boolean enabled) {
            settings.setUseWideViewPort(enabled);
        }

        @Override
        public void setLoadWithOverviewMode(boolean enabled) {
            settings.setLoadWithOverviewMode(enabled);
        }

        @Override
        public void setSaveFormData(boolean enabled) {
            settings.setSaveFormData(enabled);
        }

        @Override
        public void setUserAgent(String userAgent) {
            // Replaces the whole user-agent string; getUserAgent reads back the string the WebView
            // currently uses.
            settings.setUserAgentString(userAgent);
        }

        @Override
        public String getUserAgent() {
            return settings.getUserAgentString();
        }
    }
}
