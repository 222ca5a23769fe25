/*
 * Facade over SessionManager's singleton: each method forwards to it, so PointSdk and
 * SessionManager share one session state.
 */
package com.lanrovan.android.point;

/**
 * Entry point of the tracking-point SDK: the current session id, its changes, and refresh() to
 * start a new session (on login and logout).
 */
public class PointSdk {
    private static final PointSdk instance = new PointSdk();

    private PointSdk() {
    }

    public static PointSdk getInstance() {
        return instance;
    }

    public String getSessionId() {
        return SessionManager.getInstance().getSessionId();
    }

    public void addSessionListener(final OnSessionChangeListener listener) {
        // Each call registers a new wrapper that is never removed; the wrapper drops the previous
        // id and passes the fixed key "session_id" with the new id, on the thread that called
        // refresh.
        SessionManager.getInstance().addSessionListener(
                (currSessionId, prevSessionId) -> listener.onSessionChanged("session_id", currSessionId));
    }

    public void refresh() {
        SessionManager.getInstance().refresh();
    }

    public interface OnSessionChangeListener {
        void onSessionChanged(String key, String newValue);
    }
}
