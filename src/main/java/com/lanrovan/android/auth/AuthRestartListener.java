/*
 * Single-method callback through which an overlay reports that the user backed out.
 */
package com.lanrovan.android.auth;

/**
 * Told when the user cancels the authorization overlay.
 */
public interface AuthRestartListener {
    void onExitAuth();
}
