/*
 * Startup entry for the login SDK; init only switches the SessionManager singleton on.
 */
package com.lanrovan.android.loginregistersdk;

public final class LrInitializer {
    private LrInitializer() {
    }

    /**
     * Loads the saved session and enables it.
     */
    public static void init() {
        SessionManager.getInstance().setEnabled(true);
    }
}
