package com.android.wacai.webview.bridge;

import android.net.Uri;

/**
 * Stateless singleton that casts its argument to Uri and delegates to
 * MiddleWareHelper.handleWebUri.
 */
final class WebUriFunc implements rx.c.e_2 {
    private static final WebUriFunc INSTANCE = new WebUriFunc();

    private WebUriFunc() {
    }

    public static rx.c.e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        // An argument that is not a Uri throws ClassCastException here.
        return MiddleWareHelper.handleWebUri((Uri) obj);
    }
}
