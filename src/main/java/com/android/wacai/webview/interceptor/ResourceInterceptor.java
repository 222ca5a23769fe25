/*
 * Hook that may supply a WebResourceResponse for a URL requested by a BaseWebView.
 */
package com.android.wacai.webview.interceptor;

import android.webkit.WebResourceResponse;

import com.android.wacai.webview.BaseWebView;

public interface ResourceInterceptor {
    WebResourceResponse shouldIntercept(BaseWebView view, String url);
}
