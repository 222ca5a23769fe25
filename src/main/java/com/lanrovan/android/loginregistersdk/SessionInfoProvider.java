/*
 * Callback for user switches, implemented in LoginRegisterManager to drop cached user data.
 */
package com.lanrovan.android.loginregistersdk;

/**
 * Told when the session's user id changes, with the previous id and the new one.
 */
public interface SessionInfoProvider {
    void onUserChange(String prevUuid, String currUuid);
}
