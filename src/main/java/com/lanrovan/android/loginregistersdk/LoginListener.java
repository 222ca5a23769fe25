/*
 * Callback for login state changes, fired by LoginNotifier with the session's login type.
 */
package com.lanrovan.android.loginregistersdk;

/**
 * Told when the session logs in, logs out or gets new tokens; extra names which of the three.
 */
public interface LoginListener {
    void onLoginStateChanged(LoginType loginType, String extra);
}
