/*
 * RxJava Action1 adapter that hands each emitted value to JsBridgeRegistry.answerFavorite together
 * with the JsCallback captured by create.
 */
package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.lanrovan.webview.jsbridge.JsCallback;

final class BooleanCallbackAction implements rx.functions.Action1 {

    private final JsCallback callback;

    private BooleanCallbackAction(JsCallback callback) {
        this.callback = callback;
    }

    public static rx.functions.Action1 create(JsCallback callback) {
        return new BooleanCallbackAction(callback);
    }

    @Override
    public void call(Object favorite) {
        // The cast assumes the source emits Booleans; any other type throws ClassCastException
        // here.
        JsBridgeRegistry.answerFavorite(callback, (Boolean) favorite);
    }
}
