package com.android.wacai.webview.bridge;

import android.net.Uri;

/**
 * Stateless singleton that casts its argument to Uri and delegates to
 * MiddleWareHelper.handleViewUri.
 */
final class ViewUriFunc implements rx.c.e_2 {
    private static final ViewUriFunc INSTANCE = new ViewUriFunc();

    private ViewUriFunc() {
    }

    public static rx.c.e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        // An argument that is not a Uri throws ClassCastException here.
        return MiddleWareHelper.handleViewUri((Uri) obj);
    }
}
