/*
 * Supplies the WebViewUi in use; WebViewHost extends this.
 */
package com.android.wacai.webview;

public interface ControllerProvider {
    WebViewUi getController();
}
