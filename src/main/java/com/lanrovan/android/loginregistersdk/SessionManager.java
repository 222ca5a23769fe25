/*
 * Process-wide singleton that holds the current user's session in one UserInfo. That UserInfo is
 * seeded from the stored copy when the class is first used. Token updates, overwrites and logout
 * then change it in place. Callers read tokens and login state through this class, and each change
 * is persisted through UserInfo.saveAsync.
 */
package com.lanrovan.android.loginregistersdk;

import android.text.TextUtils;

import com.lanrovan.android.loginregistersdk.model.TokenInfo;
import com.lanrovan.android.neutron.util.StringUtil;
import com.lanrovan.lib.common.app.AppContextProvider;

/**
 * 统一处理Session相关的类
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    /**
     * Always the same object, because copyFrom writes into it instead of replacing it. References
     * handed out by getUserInfo therefore stay current.
     */
    private UserInfo userInfo = new UserInfo();
    private LoginListener listener;
    private boolean enabled;

    private SessionManager() {
        // When nothing is stored or the file cannot be read, the result is null. The default empty
        // UserInfo then stays, so isLoggedIn starts out false.
        UserInfo userInfo = UserInfo.loadFromStore();
        if (userInfo != null) {
            this.userInfo.copyFrom(userInfo);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logged in means the token is non-empty, and clear resets it to empty.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(userInfo.token);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getToken() {
        return userInfo.token;
    }

    public String getRefreshToken() {
        return userInfo.refreshToken;
    }

    public void updateLoginInfo(TokenInfo loginInfo) {
        if (loginInfo == null || !loginInfo.isValid()) {
            return;
        }
        boolean tokenUpdated = false;
        // Tokens are replaced only when a token is already held. This refreshes an existing
        // session but cannot sign in a signed-out one. In that case tokenUpdated stays false and
        // no notification is sent.
        if (!StringUtil.isEmpty(userInfo.token)) {
            userInfo.token = loginInfo.token;
            userInfo.refreshToken = loginInfo.refreshToken;
            // tokenTime records when the tokens arrived locally, next to the expiry values taken
            // from the response.
            userInfo.tokenTime = System.currentTimeMillis();
            userInfo.tokenExpire = loginInfo.tokenExpire;
            userInfo.refreshTokenExpire = loginInfo.refreshTokenExpire;
            userInfo.saveAsync();
            tokenUpdated = true;
        }
        if(tokenUpdated){
            LoginNotifier.getInstance().notifyTokenUpdated();
        }
    }

    public void logout() {
        // clear resets the fields, saves them and notifies listeners before the app context is
        // told about the logout.
        userInfo.clear();
        AppContextProvider.getInstance().onLogout();
    }

    /**
     * 以loginSDK的UserInfo覆盖
     */
    public void setUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        userInfo.copyFrom(info);
        userInfo.saveAsync();
    }

    public LoginListener getListener() {
        return listener;
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }
}
