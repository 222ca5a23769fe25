/*
 * Callback pair for a page being shown or hidden.
 */
package com.android.wacai.webview;

public interface LifecycleCallback {
    void onShow();
    void onHide();
}
