package com.lanrovan.android.aappedu.auth;

import com.lanrovan365.share.AuthType;

/**
 * The app's registration with a sign-in and share platform, handed to the share SDK and the user
 * centre.
 */
public class WechatAuthInfo {
    private final AuthType type;

    public WechatAuthInfo(AuthType type) {
        this.type = type;
    }

    public AuthType getType() {
        return type;
    }
}
