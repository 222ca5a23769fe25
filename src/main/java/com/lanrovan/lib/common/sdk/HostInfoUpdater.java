/*
 * One callback, onTokenFailed, which carries the refusal's numeric code and message.
 */
package com.lanrovan.lib.common.sdk;

/**
 * Tells the host app that the user's token was refused, so it can renew it.
 */
public interface HostInfoUpdater {
    void onTokenFailed(int code, String message);
}
