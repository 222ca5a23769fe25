/*
 * Static user-center hosts that stay null until set and that any caller can overwrite.
 */
package com.lanrovan.android.loginregistersdk;

/**
 * The user-center hosts, set by LoginSdkModule on start.
 */
public final class HostConfig {
    public static String userHost;
    public static String captchaUrl;

    private HostConfig() {
    }
}
