/*
 * PointSdk session listener that writes each new session id into the session_id cookie on every
 * white-listed host.
 */
package com.android.wacai.webview.bridge;

import com.lanrovan.android.point.PointSdk;

final class SessionIdListener implements PointSdk.OnSessionChangeListener {
    private final SessionCookieManager manager;

    private SessionIdListener(SessionCookieManager manager) {
        this.manager = manager;
    }

    public static PointSdk.OnSessionChangeListener create(SessionCookieManager manager) {
        return new SessionIdListener(manager);
    }

    @Override
    public void onSessionChanged(String key, String newValue) {
        // The key argument is ignored; only the new value is written.
        manager.setCookieForAllHosts("session_id", newValue);
    }
}
