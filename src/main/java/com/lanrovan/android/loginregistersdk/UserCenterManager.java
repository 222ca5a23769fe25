/*
 * Public singleton facade of the login SDK. init starts the session through LrInitializer, and the
 * listener it is given is stored in SessionManager, where LoginNotifier looks it up on each
 * change.
 */
package com.lanrovan.android.loginregistersdk;

public final class UserCenterManager {
    private static final UserCenterManager INSTANCE = new UserCenterManager();

    private UserCenterManager() {
    }

    public static UserCenterManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        LrInitializer.init();
    }

    /**
     * A third-party sign-in's app registration (WeChat, QQ, Weibo). The user center here
     * (LoginRegisterNeutronService) answers third-party sign-in with an error, so none is kept.
     */
    public void addAuthInfo(Object authInfo) {
    }

    public void setOnLoginStateChangedListener(LoginListener listener) {
        SessionManager.getInstance().setListener(listener);
    }
}
