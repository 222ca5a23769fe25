package com.android.wacai.webview.app.nav;

import android.view.View;
import android.webkit.ValueCallback;

import com.android.wacai.webview.BaseWebView;
import com.android.wacai.webview.WebViewOptions;

/**
 * Handles a tap on a toolbar button defined by the options.
 */
final class ButtonClickListener implements View.OnClickListener {
    private final WebViewOptions.ToolbarItem button;
    private final BaseWebView webView;

    private ButtonClickListener(WebViewOptions.ToolbarItem button, BaseWebView webView) {
        this.button = button;
        this.webView = webView;
    }

    public static View.OnClickListener create(WebViewOptions.ToolbarItem button, BaseWebView webView) {
        return new ButtonClickListener(button, webView);
    }

    @Override
    public void onClick(final View v) {
        // A native onClick takes precedence. Otherwise the button's script is run in the web
        // view with no result callback.
        if (button.onClick != null) {
            button.onClick.call(v);
        } else {
            webView.evaluateJavascript(button.script, null);
        }
    }
}
