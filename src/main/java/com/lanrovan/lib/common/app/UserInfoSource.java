/*
 * Read-only view of the current user's id, name, token, login state and debug flag.
 */
package com.lanrovan.lib.common.app;

public interface UserInfoSource {
    long getUserId();

    String getUserName();

    String getToken();

    boolean isLoggedIn();

    boolean isDebugMode();
}
