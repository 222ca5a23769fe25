/*
 * Builds the view that LoadingViewHandler hands to the host as its header.
 */
package com.android.lanrovan.webview.loading;

import android.view.View;

import com.android.wacai.webview.WebViewContext;

public interface LoadingViewProvider {
    View createView(WebViewContext context);

}
