package com.android.wacai.webview.bridge;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewOptions;
import com.android.wacai.webview.WebViewUi;

public class ActionDispatcher {
    private WebViewUi dispatcher;
    private WebViewContext webViewHost;

    public ActionDispatcher(WebViewUi dispatcher, WebViewContext webViewHost) {
        this.dispatcher = dispatcher;
        this.webViewHost = webViewHost;
    }

    /**
     * Every dispatch builds fresh options: this one sets showNavBar only.
     */
    public void dispatch() {
        WebViewOptions options = new WebViewOptions();
        options.showNavBar = true;
        dispatcher.configure(webViewHost, options);
    }

    /**
     * Sets showNavBar to false and supplies animateHide explicitly.
     */
    public void dispatchWithFlag(boolean mode) {
        WebViewOptions options = new WebViewOptions();
        options.showNavBar = false;
        options.animateHide = mode;
        dispatcher.configure(webViewHost, options);
    }

    /**
     * Sets only barColor; showNavBar and animateHide keep their defaults.
     */
    public void dispatchWithMode(WebViewOptions.BarColor mode) {
        WebViewOptions options = new WebViewOptions();
        options.barColor = mode;
        dispatcher.configure(webViewHost, options);
    }
}
