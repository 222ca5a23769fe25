/*
 * Singleton that looks up the listener stored in SessionManager at each call and passes it the
 * session's login type together with one of the three extra strings.
 */
package com.lanrovan.android.loginregistersdk;

/**
 * Tells the session's LoginListener about login state changes.
 */
public final class LoginNotifier {
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String TOKEN_UPDATED = "tokenUpdated";

    private static final LoginNotifier INSTANCE = new LoginNotifier();

    private LoginNotifier() {
    }

    public static LoginNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyLoginStateChanged(String extra) {
        SessionManager session = SessionManager.getInstance();
        LoginListener listener = session.getListener();
        // With no listener set, the change is dropped; nothing is queued for a listener set later.
        if (listener != null) {
            listener.onLoginStateChanged(session.getUserInfo().getLoginType(), extra);
        }
    }

    public void notifyTokenUpdated() {
        notifyLoginStateChanged(TOKEN_UPDATED);
    }
}
