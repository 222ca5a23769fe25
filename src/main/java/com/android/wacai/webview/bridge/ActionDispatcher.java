package com.android.wacai.webview.bridge;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewOptions;
import com.android.wacai.webview.WebViewUi;

public class ActionDispatcher {
    private WebViewUi ui;
    private WebViewContext context;

    public ActionDispatcher(WebViewUi ui, WebViewContext context) {
        this.ui = ui;
        this.context = context;
    }

    /**
     * Every dispatch builds fresh options: this one sets showNavBar only.
     */
    public void showNavBar() {
        WebViewOptions options = new WebViewOptions();
        options.showNavBar = true;
        ui.configure(context, options);
    }

    /**
     * Sets showNavBar to false and supplies animateHide explicitly.
     */
    public void hideNavBar(boolean animate) {
        WebViewOptions options = new WebViewOptions();
        options.showNavBar = false;
        options.animateHide = animate;
        ui.configure(context, options);
    }

    /**
     * Sets only barColor; showNavBar and animateHide keep their defaults.
     */
    public void setBarColor(WebViewOptions.BarColor barColor) {
        WebViewOptions options = new WebViewOptions();
        options.barColor = barColor;
        ui.configure(context, options);
    }
}
