/*
 * Holds the web view factory and exposes the platform cookie manager.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.webview.DefaultWebViewFactory;

public class WebViewEngine {

    private volatile WebViewFactory factory = new DefaultWebViewFactory();

    /**
     * Package-private, so only code in this package, such as WebViewSdk.init, can create the
     * engine.
     */
    WebViewEngine() {

    }

    public WebViewFactory getFactory() {
        return factory;
    }

    public android.webkit.CookieManager getCookieManager() {
        return android.webkit.CookieManager.getInstance();
    }


}
