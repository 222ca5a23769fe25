/*
 * Before the chain continues, checks whether a logged-in user's token is close to expiry and
 * refreshes it if so, then always proceeds. checkToken chains GetUserInfoAction, an optional
 * RefreshTokenAction and ReturnTrueFunction. TokenCheckResultCallback then resets checking and
 * calls nextAction. The two-argument handle cancels a pending check.
 */
package com.android.wacai.webview.h.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.wacai.webview.middleware.LegacyMiddleware;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.SimpleMiddleware;
import com.android.wacai.webview.middleware.StopAction;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.common.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TokenCheckMiddleWare implements LegacyMiddleware, SimpleMiddleware {

    private Subscription tokenSubscription;
    /**
     * Package-private for TokenCheckResultCallback; true from the start of a check until its
     * result arrives.
     */
    AtomicBoolean checking;

    public TokenCheckMiddleWare() {
        checking = new AtomicBoolean(false);
    }

    @Override
    public void handle(WebViewContext webViewContext, StopAction stopAction, NextAction nextAction) {
        checkToken(webViewContext, nextAction);
    }

    @Override
    public void handle(WebViewContext webViewContext, StopAction stopAction) {
        // Unsubscribing drops the pending check, so its result callback and nextAction.proceed do
        // not run for it.
        if (tokenSubscription != null) {
            tokenSubscription.unsubscribe();
            tokenSubscription = null;
        }
    }

    private void checkToken(final WebViewContext webViewContext, final NextAction nextAction) {
        // While a check is running, or with no logged-in user, the chain continues at once with no
        // token work.
        if (checking.get()
                || !AppContextProvider.getInstance()
                .getUserInfo()
                .isLoggedIn()) {
            nextAction.proceed();
            return;
        }

        checking.set(true);
        tokenSubscription = fetchUserInfoObservable(webViewContext).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean needsRefresh) {
                // false, including the false emitted when the getuserinfo route is unsupported,
                // skips the refresh and emits true.
                if (needsRefresh) {
                    return refreshTokenObservable(webViewContext);
                }
                return Observable.just(true);
            }
        }).onErrorReturn(ReturnTrueFunction.getInstance()).subscribe(TokenCheckResultCallback.create(this, nextAction));
    }

    private Observable<Boolean> fetchUserInfoObservable(WebViewContext webViewContext) {
        // An unsupported route yields false, which the flatMap turns into true, so the chain still
        // proceeds.
        if (!MiddleWareHelper.isSupportedUrl("nt://sdk-user/getuserinfo")) {
            Logger.log("TokenCheckMiddleWare", "failed to getUserInfo from neutron.");
            return Observable.just(false);
        }

        return Observable.create(GetUserInfoAction.create(this, webViewContext));
    }

    private Observable<Boolean> refreshTokenObservable(WebViewContext webViewContext) {
        // This false reaches TokenCheckResultCallback, which ignores the value and proceeds.
        if (!MiddleWareHelper.isSupportedUrl("nt://sdk-user/refreshtoken")) {
            Logger.log("TokenCheckMiddleWare", "failed to doRefreshToken");
            return Observable.just(false);
        }

        // subscribeOn moves the refresh subscription onto the io scheduler.
        return Observable.create(RefreshTokenAction.create(this, webViewContext)).subscribeOn(Schedulers.io());
    }
}
