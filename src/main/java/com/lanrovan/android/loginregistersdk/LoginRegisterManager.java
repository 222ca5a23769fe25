/*
 * Singleton that hands out a SessionInfoProvider, which clears LoginCache when the user switches,
 * and that announces logout through LoginNotifier.
 */
package com.lanrovan.android.loginregistersdk;

import android.text.TextUtils;

import com.lanrovan.android.loginregistersdk.utils.LoginCache;

public final class LoginRegisterManager {
    private static final LoginRegisterManager INSTANCE = new LoginRegisterManager();

    /**
     * What was cached for one user does not belong to the next.
     */
    private final SessionInfoProvider sessionInfoProvider = new SessionInfoProvider() {
        @Override
        public void onUserChange(String prevUuid, String currUuid) {
            // TextUtils.equals counts two nulls as equal, so a null-to-null change keeps the
            // cache. A change from null to an id, or from one id to another, clears it.
            if (!TextUtils.equals(prevUuid, currUuid)) {
                LoginCache.clear();
            }
        }
    };

    private LoginRegisterManager() {
    }

    public static LoginRegisterManager getInstance() {
        return INSTANCE;
    }

    public SessionInfoProvider getSessionInfoProvider() {
        return sessionInfoProvider;
    }

    public static void onLogout() {
        LoginNotifier.getInstance().notifyLoginStateChanged(LoginNotifier.LOGOUT);
    }
}
