package com.android.wacai.webview.h.handlers;

import com.android.wacai.webview.middleware.NextAction;

import rx.functions.Action1;

final class TokenCheckResultCallback implements Action1 {
    private final TokenCheckMiddleWare owner;
    private final NextAction callback;

    private TokenCheckResultCallback(TokenCheckMiddleWare owner, NextAction callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static Action1 create(TokenCheckMiddleWare owner, NextAction callback) {
        return new TokenCheckResultCallback(owner, callback);
    }

    @Override
    public void call(Object result) {
        owner.checking.set(false);
        callback.proceed();
    }
}
