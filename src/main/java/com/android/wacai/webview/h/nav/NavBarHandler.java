/*
 * Applies the nav flag each time a page is shown. Only an explicit value other than "1" hides the
 * bar, while "1" or a missing parameter shows it. Any exception while parsing the URL or changing
 * the bar is ignored, and the page proceeds either way.
 */
package com.android.wacai.webview.h.nav;

import android.net.Uri;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.middleware.ViewMiddleware;

/**
 * Shows or hides the native nav bar from the lanrovanClientNav parameter of the original URL.
 */
public class NavBarHandler implements ViewMiddleware {

    @Override
    public void handleView(WebViewContext context, StopAction stop, NextAction next) {

        try {
            UrlParamUtils.ClientNavFlag navFlag = UrlParamUtils.parseClientNav(
                    Uri.parse(context.getWebView().getOriginalUrl()));
            // FALSE means a nav parameter was present with a value other than 1, e.g.
            // lanrovanClientNav=0; TRUE and NONE both show the bar.
            if (navFlag == UrlParamUtils.ClientNavFlag.FALSE) {
                context.getHost().getController().getHelper().hideNavBar(false);
            } else {
                context.getHost().getController().getHelper().showNavBar();
            }
        } catch (Exception e) {
            // ignored
        }

        next.proceed();
    }
}
