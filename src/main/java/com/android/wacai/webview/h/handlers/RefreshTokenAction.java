/*
 * Emits true after asking the user route to refresh the token and syncing session cookies, or
 * forwards the route's error. TokenCheckMiddleWare runs it on the io scheduler after
 * GetUserInfoAction reports that a refresh is needed.
 */
package com.android.wacai.webview.h.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.wacai.webview.bridge.SessionCookieManager;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;

import rx.Observable;
import rx.Subscriber;

final class RefreshTokenAction implements Observable.OnSubscribe {
    private final TokenCheckMiddleWare owner;
    private final WebViewContext webViewContext;

    private RefreshTokenAction(TokenCheckMiddleWare owner, WebViewContext webViewContext) {
        this.owner = owner;
        this.webViewContext = webViewContext;
    }

    public static Observable.OnSubscribe create(TokenCheckMiddleWare owner, WebViewContext webViewContext) {
        return new RefreshTokenAction(owner, webViewContext);
    }

    @Override
    public void call(final Object rawSubscriber) {
        @SuppressWarnings("unchecked")
        final Subscriber<? super Boolean> subscriber = (Subscriber<? super Boolean>) rawSubscriber;
        MiddleWareHelper.dispatchUrl(webViewContext, "nt://sdk-user/refreshtoken", new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                // syncCookies is called before true is emitted, so it runs before the middleware
                // chain proceeds; the result string is not read.
                SessionCookieManager.getInstance()
                        .syncCookies();

                subscriber.onNext(true);
                subscriber.onCompleted();
            }

            @Override
            public void onError(NeutronError neutronError) {
                // The error reaches TokenCheckMiddleWare's onErrorReturn, which replaces it with
                // true.
                subscriber.onError(neutronError);
            }
        });
    }
}
