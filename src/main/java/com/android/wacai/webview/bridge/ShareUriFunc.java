/*
 * A stateless rx mapping function with a single shared instance; call casts the argument to Uri
 * and returns MiddleWareHelper.handleShareUri's result.
 */
package com.android.wacai.webview.bridge;

import android.net.Uri;

final class ShareUriFunc implements rx.functions.Func1 {
    private static final ShareUriFunc INSTANCE = new ShareUriFunc();

    private ShareUriFunc() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object uri) {
        return MiddleWareHelper.handleShareUri((Uri) uri);
    }
}
