/*
 * Status codes for an authorization and two checks on them. shouldShowAuth is true only for 1 and
 * 2, so 0 and any unknown code skip the overlay. isPrimary picks the agreement view over the
 * confirm prompt.
 */
package com.lanrovan.android.auth.model;

public class AuthUtil {
    public static final int STATUS_AUTHORIZED = 0;
    /** Never authorized: the agreement is shown and accepted. */
    public static final int STATUS_PRIMARY = 1;
    /** The agreement changed since: the user confirms once more. */
    public static final int STATUS_SECONDARY = 2;

    public static boolean shouldShowAuth(int status) {
        return status == STATUS_PRIMARY || status == STATUS_SECONDARY;
    }

    public static boolean isPrimary(int status) {
        return status == STATUS_PRIMARY;
    }
}
