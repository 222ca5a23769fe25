/*
 * Emits one Boolean saying whether the login token needs refreshing. It asks the user route for
 * user info and compares its tokenExpire against a one-day threshold, using the local clock first
 * and server time to confirm. TokenCheckMiddleWare wraps it in Observable.create. A parse failure,
 * a token far from expiry or a failed server-time lookup emit false, while a route error is passed
 * on as onError.
 */
package com.android.wacai.webview.h.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.SimpleSubscriber;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.lanrovan.webview.util.ServerClock;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

final class GetUserInfoAction implements Observable.OnSubscribe {
    private final TokenCheckMiddleWare owner;
    private final WebViewContext webViewContext;

    private GetUserInfoAction(TokenCheckMiddleWare owner, WebViewContext webViewContext) {
        this.owner = owner;
        this.webViewContext = webViewContext;
    }

    public static Observable.OnSubscribe create(TokenCheckMiddleWare owner, WebViewContext webViewContext) {
        return new GetUserInfoAction(owner, webViewContext);
    }

    @Override
    public void call(final Object rawSubscriber) {
        // OnSubscribe is used raw, so the subscriber arrives as Object and is cast to the Boolean
        // subscriber that Observable.create supplies.
        @SuppressWarnings("unchecked")
        final Subscriber<? super Boolean> subscriber = (Subscriber<? super Boolean>) rawSubscriber;
        MiddleWareHelper.dispatchUrl(webViewContext, "nt://sdk-user/getuserinfo", new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                JSONObject resultJson;
                try {
                    resultJson = new JSONObject(result);
                } catch (JSONException ex) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                // a refresh is needed when the token expires within a day, checked against server time
                long tokenExpire = resultJson.optLong("tokenExpire");
                // The threshold is 86,400,000 ms before expiry: tokenExpire 1,000,000,000 gives
                // 913,600,000. A missing tokenExpire reads as 0 through optLong, giving a negative
                // threshold, so the server-time check always runs.
                final long threshold = tokenExpire - 1000 * 60 * 60 * 24;
                // When the local time is still before the threshold the result is false with no
                // server-time call.
                if (System.currentTimeMillis() > threshold) {
                    ServerClock.getInstance()
                            .getServerTime()
                            .subscribe(new SimpleSubscriber<Long>() {
                                @Override
                                public void onNext(Long result) {
                                    checkExpiry(result);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }

                                public void checkExpiry(Long serverTime) {
                                    // With threshold 913,600,000, a server time of 920,000,000
                                    // emits true and 900,000,000 emits false.
                                    subscriber.onNext(serverTime > threshold);
                                    subscriber.onCompleted();
                                }
                            });
                    return;
                }

                subscriber.onNext(false);
                subscriber.onCompleted();
            }

            @Override
            public void onError(NeutronError neutronError) {
                // TokenCheckMiddleWare turns this error into true through ReturnTrueFunction, so
                // the chain still proceeds.
                subscriber.onError(neutronError);
            }
        });
    }
}
