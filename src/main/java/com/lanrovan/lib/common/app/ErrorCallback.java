/*
 * Callback for reporting an error, either as a code with a message or as a thrown exception.
 */
package com.lanrovan.lib.common.app;

public interface ErrorCallback {
    void onMessage(int code, String message);

    void onFailure(Throwable throwable);
}
