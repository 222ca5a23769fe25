/*
 * Fixed router error codes, 1000 to 1003, each with a short message; callers copy both into a
 * NeutronError.
 */
package com.lanrovan.android.neutron.router;

public enum ErrorInfo {
    URL_ERROR(1000, "url error"),
    URL_PARAMETER_ERROR(1001, "url parameter error"),
    TARGET_NOT_IMPLEMENT(1002, "target not implement"),
    /**
     * CANCELED is what NeutronResultHelper reports for a screen closed without a result.
     */
    CANCELED(1003, "canceled");

    private final int code;
    private final String message;

    ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
