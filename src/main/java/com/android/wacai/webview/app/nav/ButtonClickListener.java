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
    private final BaseWebView callback;

    private ButtonClickListener(WebViewOptions.ToolbarItem button, BaseWebView callback) {
        this.button = button;
        this.callback = callback;
    }

    public static View.OnClickListener create(WebViewOptions.ToolbarItem button, BaseWebView callback) {
        return new ButtonClickListener(button, callback);
    }

    @Override
    public void onClick(final View v) {
        // A native clickAction takes precedence. Otherwise the button's script is run in the web
        // view with no result callback.
        if (button.onClick != null) {
            button.onClick.call(v);
        } else {
            callback.evaluateJavascript(button.label, null);
        }
    }
}
