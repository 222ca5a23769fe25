/*
 * Ends a token check by clearing the owner's checking flag, so the next load may check again, then
 * resuming the middleware chain. The emitted Boolean is ignored, so refreshed, skipped and failed
 * checks all proceed alike.
 */
package com.android.wacai.webview.h.handlers;

import com.android.wacai.webview.middleware.NextAction;

import rx.functions.Action1;

final class TokenCheckResultCallback implements Action1 {
    private final TokenCheckMiddleWare owner;
    private final NextAction next;

    private TokenCheckResultCallback(TokenCheckMiddleWare owner, NextAction next) {
        this.owner = owner;
        this.next = next;
    }

    public static Action1 create(TokenCheckMiddleWare owner, NextAction next) {
        return new TokenCheckResultCallback(owner, next);
    }

    @Override
    public void call(Object result) {
        owner.checking.set(false);
        next.proceed();
    }
}
