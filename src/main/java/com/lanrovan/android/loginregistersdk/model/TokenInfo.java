/*
 * Data holder for refreshed tokens; isValid needs both token strings to be non-empty and does not
 * look at the expiry values.
 */
package com.lanrovan.android.loginregistersdk.model;

import android.text.TextUtils;

/**
 * The tokens the user center answers a token refresh with.
 */
public class TokenInfo {
    public String token;
    public String refreshToken;
    public long tokenExpire;
    public long refreshTokenExpire;

    public boolean isValid() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(refreshToken);
    }
}
