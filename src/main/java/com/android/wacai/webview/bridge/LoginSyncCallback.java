/*
 * White-list download listener that, on a true argument, syncs cookies by subscribing to an empty
 * Observable whose completion runs CookieSyncAction.
 */
package com.android.wacai.webview.bridge;

import rx.Observable;
import rx.functions.Action1;

final class LoginSyncCallback implements Action1 {
    private final SessionCookieManager manager;

    private LoginSyncCallback(SessionCookieManager manager) {
        this.manager = manager;
    }

    public static Action1 create(SessionCookieManager manager) {
        return new LoginSyncCallback(manager);
    }

    @Override
    public void call(Object loggedIn) {
        // The cast assumes a Boolean argument; HostWhiteListManager passes true.
        if ((boolean) loggedIn) {
            Observable.empty().doOnCompleted(CookieSyncAction.create(manager)).subscribe(new SimpleSubscriber());
        }
    }
}
