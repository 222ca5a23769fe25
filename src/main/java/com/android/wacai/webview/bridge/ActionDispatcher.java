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
     * Every dispatch builds fresh options: this one sets useFlag only.
     */
    public void dispatch() {
        WebViewOptions options = new WebViewOptions();
        options.useFlag = true;
        dispatcher.configure(webViewHost, options);
    }

    /**
     * Clears useFlag and supplies flag explicitly.
     */
    public void dispatchWithFlag(boolean mode) {
        WebViewOptions options = new WebViewOptions();
        options.useFlag = false;
        options.flag = mode;
        dispatcher.configure(webViewHost, options);
    }

    /**
     * Sets only barColor; useFlag and flag keep their defaults.
     */
    public void dispatchWithMode(WebViewOptions.BarColor mode) {
        WebViewOptions options = new WebViewOptions();
        options.barColor = mode;
        dispatcher.configure(webViewHost, options);
    }
}
