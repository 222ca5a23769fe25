/*
 * White-list download listener that rewrites the session_id cookie on every host, so newly loaded
 * hosts get it too.
 */
package com.android.wacai.webview.bridge;

import com.lanrovan.android.point.PointSdk;

import rx.functions.Action1;

final class SessionIdRefresher implements Action1 {
    private final SessionCookieManager manager;

    private SessionIdRefresher(SessionCookieManager manager) {
        this.manager = manager;
    }

    public static Action1 create(SessionCookieManager manager) {
        return new SessionIdRefresher(manager);
    }

    @Override
    public void call(Object aBoolean) {
        // Ignores its argument and reads the current id from PointSdk.
        manager.setCookieForAllHosts("session_id", PointSdk.getInstance().getSessionId());
    }
}
