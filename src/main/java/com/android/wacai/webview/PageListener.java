/*
 * Listener for page load start, finish with its URL, and load error.
 */
package com.android.wacai.webview;

public interface PageListener {
    void onPageStart();
    void onPageFinish(String url);
    void onPageError();
}
