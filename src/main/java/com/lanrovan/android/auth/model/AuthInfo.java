/*
 * Status lookup and update over a plain list, matched by primaryId and primaryType.
 */
package com.lanrovan.android.auth.model;

import com.lanrovan.android.auth.AuthService;

import java.util.List;

/**
 * The user's authorizations as the config centre serves them: {"auths":[AuthData...]}.
 * A pair it doesn't list has never been authorized.
 */
public class AuthInfo implements AuthService.StatusProvider {
    public List<AuthData> auths;

    @Override
    public int queryStatus(String id, String type) {
        // Linear search returning the first match. A null id or type never matches, so such a
        // query answers STATUS_PRIMARY.
        for (AuthData data : auths) {
            if (id != null && id.equals(data.primaryId) && type != null && type.equals(data.primaryType)) {
                return data.authStatus;
            }
        }
        return AuthUtil.STATUS_PRIMARY;
    }

    public void put(AuthData authData) {
        // Updates the first entry with the same primary pair in place. Entries with a null id or
        // type never match, so data for them is appended as a new entry.
        for (AuthData data : auths) {
            if (data.primaryId != null && data.primaryId.equals(authData.primaryId)
                    && data.primaryType != null && data.primaryType.equals(authData.primaryType)) {
                data.authStatus = authData.authStatus;
                return;
            }
        }
        auths.add(authData);
    }
}
