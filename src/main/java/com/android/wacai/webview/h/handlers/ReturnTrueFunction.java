/*
 * Maps any error to true; TokenCheckMiddleWare passes it to onErrorReturn, so a failed token check
 * still reaches TokenCheckResultCallback and the chain proceeds.
 */
package com.android.wacai.webview.h.handlers;

import rx.functions.Func1;

final class ReturnTrueFunction implements Func1 {
    private static final ReturnTrueFunction INSTANCE = new ReturnTrueFunction();

    private ReturnTrueFunction() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object error) {
        return true;
    }
}
