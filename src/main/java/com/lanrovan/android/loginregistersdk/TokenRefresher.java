/*
 * Singleton that asks LoginRegisterNeutronService to refresh the tokens with an empty JSON body,
 * then reads the new token back from SessionManager.
 */
package com.lanrovan.android.loginregistersdk;

import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;

public final class TokenRefresher {
    private static final TokenRefresher INSTANCE = new TokenRefresher();

    private TokenRefresher() {
    }

    public static TokenRefresher getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the user center for new tokens and returns the session's token afterwards, or null when
     * the refresh failed.
     */
    public String refresh() {
        // A one-element array lets the anonymous callback store into a local. It is filled only if
        // onDone runs before refreshToken returns, and it stays null after onError.
        final String[] token = new String[1];
        new LoginRegisterNeutronService().refreshToken(null, "{}", new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                token[0] = SessionManager.getInstance().getToken();
            }

            @Override
            public void onError(NeutronError error) {
            }
        });
        return token[0];
    }
}
