/*
 * Wraps a SessionCookieManager as an RxJava Action0 whose call() syncs cookies, for use as a
 * completion hook such as LoginSyncCallback's.
 */
package com.android.wacai.webview.bridge;

import rx.functions.Action0;

final class CookieSyncAction implements Action0 {
    private final SessionCookieManager manager;

    private CookieSyncAction(SessionCookieManager manager) {
        this.manager = manager;
    }

    public static Action0 create(SessionCookieManager manager) {
        return new CookieSyncAction(manager);
    }

    @Override
    public void call() {
        this.manager.syncCookies();
    }
}
