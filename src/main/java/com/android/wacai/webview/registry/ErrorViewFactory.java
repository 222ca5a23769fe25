/*
 * Singleton LoadingViewProvider that inflates the default error page shown when a web page fails
 * to load. WebViewRegistry registers it under the app-wide rule. Tapping the wv_load_error view
 * asks the context's host to reload the page.
 */
package com.android.wacai.webview.registry;

import android.view.LayoutInflater;
import android.view.View;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.library.R;
import com.android.lanrovan.webview.loading.LoadingViewProvider;

/**
 * 默认错误页面,当网页加载失败的时候,提供一个可以点击的view
 */
final class ErrorViewFactory implements LoadingViewProvider {

    private ErrorViewFactory() {
    }

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static final ErrorViewFactory instance = new ErrorViewFactory();

    public static LoadingViewProvider getInstance() {
        return instance;
    }

    @Override
    public View createView(WebViewContext context) {
        // Inflated with the WebView's own context and no parent, so the caller is responsible for
        // attaching the view.
        View root = LayoutInflater.from(context.getWebView().getContext()).inflate(R.layout.webv_webview_error, null, false);
        View layout = root.findViewById(R.id.wv_load_error);
        // If the layout has no wv_load_error view, the root is returned without any click handler.
        if (layout != null) {
            layout.setOnClickListener(v -> context.getHost().reloadPage());
        }
        return root;
    }
}
