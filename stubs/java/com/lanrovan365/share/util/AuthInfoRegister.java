package com.lanrovan365.share.util;

import com.lanrovan365.share.AuthType;

/**
 * STAND-IN for the share SDK (WeChat, QQ and Weibo can't be had here): the app registers itself
 * with each platform here; with no platform to sign in to, nothing is kept.
 */
public final class AuthInfoRegister {
    private static final AuthInfoRegister INSTANCE = new AuthInfoRegister();

    private AuthInfoRegister() {
    }

    public static AuthInfoRegister getInstance() {
        return INSTANCE;
    }

    public void register(AuthType type, Object authInfo) {
    }
}
