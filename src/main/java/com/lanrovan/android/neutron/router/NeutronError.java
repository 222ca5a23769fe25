/*
 * Checked exception for a failed route, carrying a numeric code, such as those of ErrorInfo,
 * beside its message.
 */
package com.lanrovan.android.neutron.router;

public class NeutronError extends Exception {
    private final int code;

    public NeutronError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
