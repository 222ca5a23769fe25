package com.lanrovan365.share.util;

import com.lanrovan365.share.AuthType;

import java.util.EnumMap;
import java.util.Map;

/**
 * STAND-IN for the share SDK (WeChat, QQ and Weibo can't be had here): keeps the app's
 * registration for each platform.
 */
public final class AuthInfoRegister {
    private static final AuthInfoRegister INSTANCE = new AuthInfoRegister();

    private final Map<AuthType, Object> authInfos = new EnumMap<>(AuthType.class);

    private AuthInfoRegister() {
    }

    public static AuthInfoRegister getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AuthType type, Object authInfo) {
        authInfos.put(type, authInfo);
    }
}
