/*
 * Single-method callback through which an overlay reports that the user went on.
 */
package com.lanrovan.android.auth;

/**
 * Told when the user confirms the authorization overlay.
 */
public interface AuthExitListener {
    void onEnterAuth();
}
