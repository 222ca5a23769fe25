/*
 * Contract for a loading indicator: show returns the title bar to install, getAlignment places it,
 * and dismiss ends it.
 */
package com.android.lanrovan.webview.loading;

import com.android.wacai.webview.TitleBar;
import com.android.wacai.webview.TitleBar.TitleGravity;
import com.android.wacai.webview.WebViewContext;

public interface LoadingController {
    TitleBar show(WebViewContext context);

    TitleGravity getAlignment();

    void dismiss(WebViewContext context);

}
