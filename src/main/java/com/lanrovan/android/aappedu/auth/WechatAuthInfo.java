/*
 * The constructor ignores its AuthType, so every instance is alike and holds no state.
 */
package com.lanrovan.android.aappedu.auth;

import com.lanrovan365.share.AuthType;

/**
 * The app's registration with a sign-in and share platform, handed to the share SDK and the user
 * centre. Neither serves third-party sign-in here, so it carries nothing they read.
 */
public class WechatAuthInfo {

    public WechatAuthInfo(AuthType type) {
    }
}
