/*
 * Supplies user id, name, token and login state by reading SessionManager on every call, so the
 * values follow the current session. Debug mode is fixed to false.
 */
package com.lanrovan.android.aappedu;

import com.lanrovan.android.loginregistersdk.SessionManager;
import com.lanrovan.lib.common.app.UserInfoSource;

public class UserInfoProvider implements UserInfoSource {
    @Override
    public long getUserId() {
        return SessionManager.getInstance().getUserInfo().getUid();
    }

    @Override
    public String getUserName() {
        return SessionManager.getInstance().getUserInfo().getUserName();
    }

    @Override
    public String getToken() {
        return SessionManager.getInstance().getToken();
    }

    @Override
    public boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }
}
