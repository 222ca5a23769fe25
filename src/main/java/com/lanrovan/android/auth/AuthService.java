/*
 * Singleton holding the current AuthInfo, which doubles as the StatusProvider handed to callers.
 * setAuthInfo replaces it, putAuth updates it in place, and parseAuthInfo turns JSON text into it.
 */
package com.lanrovan.android.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanrovan.android.auth.model.AuthData;
import com.lanrovan.android.auth.model.AuthInfo;

/**
 * Holds the user's authorization info; while it is loaded it answers the status queries.
 */
public class AuthService {
    private static final AuthService INSTANCE = new AuthService();

    private AuthInfo authInfo;

    private AuthService() {
    }

    public static AuthService getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the text is not authorization info.
     */
    public AuthInfo parseAuthInfo(String json) {
        try {
            AuthInfo info = new Gson().fromJson(json, AuthInfo.class);
            // Info without an auths list is rejected too, because AuthInfo.queryStatus and put
            // iterate that list directly.
            return info == null || info.auths == null ? null : info;
        } catch (JsonParseException e) {
            return null;
        }
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Records a status the user just gave, so later queries see it.
     */
    public void putAuth(AuthData authData) {
        // With no info loaded, the status is dropped and not kept for a later load.
        if (authInfo != null) {
            authInfo.put(authData);
        }
    }

    /**
     * Null while no authorization info is loaded.
     */
    public StatusProvider getStatusProvider() {
        return authInfo;
    }

    public interface StatusProvider {
        int queryStatus(String id, String type);
    }
}
