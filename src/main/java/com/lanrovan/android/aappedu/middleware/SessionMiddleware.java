/*
 * View middleware that, before each page, refreshes AccountStore from the logged-in user. It then
 * writes uid and token cookies for the page's host from AccountStore, and always proceeds
 * afterwards.
 */
package com.lanrovan.android.aappedu.middleware;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewSdk;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.middleware.ViewMiddleware;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.common.app.UserInfoSource;

/**
 * Gives each page's host the account as the cookies uid and token, saving the logged-in user's
 * account first; after logout they are empty.
 */
public class SessionMiddleware implements ViewMiddleware {

    @Override
    public void handleView(WebViewContext ctx, StopAction stop, NextAction next) {
        UserInfoSource user = AppContextProvider.getInstance().getUserInfo();
        // When nobody is logged in, nothing is saved, so the cookies carry whatever AccountStore
        // last held, or empty strings if it never held anything.
        if (user.isLoggedIn()) {
            AccountStore.saveAccount(String.valueOf(user.getUserId()), user.getToken());
        }
        String host = Uri.parse(ctx.getWebView().getOriginalUrl()).getHost();
        // A URL with no host, such as a file URL, sets no cookies.
        if (!TextUtils.isEmpty(host)) {
            CookieManager cookies = WebViewSdk.getEngine().getCookieManager();
            cookies.setCookie(host, "uid=" + AccountStore.getUid());
            cookies.setCookie(host, "token=" + AccountStore.getToken());
            // flush writes the cookies to persistent storage now rather than waiting.
            cookies.flush();
        }
        next.proceed();
    }
}
