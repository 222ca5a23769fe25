/*
 * Stateless singleton predicate, one of those isInterceptedUrl checks, true when
 * UrlParamUtils.isCloseAction reports a close action for the Uri.
 */
package com.android.wacai.webview.bridge;

import android.net.Uri;

import com.android.wacai.webview.h.nav.UrlParamUtils;

import rx.functions.Func1;

final class UriPredicate implements Func1 {
    private static final UriPredicate instance = new UriPredicate();

    private UriPredicate() {

    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object uri) {
        return UrlParamUtils.isCloseAction((Uri) uri);
    }
}
