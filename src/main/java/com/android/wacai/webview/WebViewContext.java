/*
 * Bundles per-page state: a web view with its own new PageSettings, title and ScriptInjector.
 */
package com.android.wacai.webview;

public class WebViewContext {
    private BaseWebView webView;
    private PageSettings settings;
    private String title;

    private ScriptInjector scriptQueue = new ScriptInjector();

    public WebViewContext(BaseWebView webView) {
        this.webView = webView;
        this.settings = new PageSettings();
    }

    public PageSettings getSettings() {
        return settings;
    }

    public BaseWebView getWebView() {
        return webView;
    }

    /**
     * Delegates on every call, so it returns whatever host the web view reports at that moment.
     */
    public WebViewHost getHost() {
        return webView.getHost();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ScriptInjector getScriptQueue() {
        return scriptQueue;
    }

    /**
     * Every context returns the same shared handler.
     */
    public BackPressHandler getBackPressHandler() {
        return BackPressHandler.INSTANCE;
    }
}
