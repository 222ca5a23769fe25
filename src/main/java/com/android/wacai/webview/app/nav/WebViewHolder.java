/*
 * Declares enable, the one call an implementing nav bar receives.
 */
package com.android.wacai.webview.app.nav;

/**
 * A nav bar that holds its options until the page is ready to show them.
 */
public interface WebViewHolder {
    void enable();
}
