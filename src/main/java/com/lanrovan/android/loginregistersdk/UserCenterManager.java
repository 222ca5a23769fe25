package com.lanrovan.android.loginregistersdk;

import java.util.ArrayList;
import java.util.List;

public final class UserCenterManager {
    private static final UserCenterManager INSTANCE = new UserCenterManager();

    private final List<Object> authInfos = new ArrayList<>();

    private UserCenterManager() {
    }

    public static UserCenterManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        LrInitializer.init();
    }

    /**
     * Keeps a third-party sign-in's app registration (WeChat, QQ, Weibo) for the user center.
     */
    public synchronized void addAuthInfo(Object authInfo) {
        authInfos.add(authInfo);
    }

    public void setOnLoginStateChangedListener(LoginListener listener) {
        SessionManager.getInstance().setListener(listener);
    }
}
