/*
 * A shared, stateless rx function: each value is cast to Uri and mapped through
 * MiddleWareHelper.handleViewUri to produce the result.
 */
package com.android.wacai.webview.bridge;

import android.net.Uri;

final class ViewUriFunc implements rx.functions.Func1 {
    private static final ViewUriFunc INSTANCE = new ViewUriFunc();

    private ViewUriFunc() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object uri) {
        return MiddleWareHelper.handleViewUri((Uri) uri);
    }
}
