/*
 * Adds an overload with a TokenCallback, through which the host reports success, or an error code
 * and message, once renewal ends.
 */
package com.lanrovan.lib.common.sdk;

/**
 * A HostInfoUpdater that answers when the token is renewed or could not be.
 */
public interface HostInfoUpdater2 extends HostInfoUpdater {
    void onTokenFailed(int code, String message, TokenCallback callback);

    interface TokenCallback {
        void onSuccess();

        void onError(int code, String message);
    }
}
