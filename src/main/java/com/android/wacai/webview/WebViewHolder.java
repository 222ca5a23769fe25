/*
 * Process-wide singleton that keeps the last web view passed to setWebView through a weak
 * reference, so holding it here does not keep the view alive.
 */
package com.android.wacai.webview;

import java.lang.ref.WeakReference;

/**
 * 保存WebView，这里用WeakReference
 */
public class WebViewHolder {

    private static WebViewHolder instance = new WebViewHolder();

    private WebViewHolder(){

    }

    public static WebViewHolder getInstance(){
        return instance;
    }

    /**
     * Null until the first setWebView call; after that, callers must still check get() for null
     * once the view has been collected.
     */
    public WeakReference<BaseWebView> webView;

    public void setWebView(BaseWebView webView){
        this.webView = new WeakReference<>(webView);
    }
}
