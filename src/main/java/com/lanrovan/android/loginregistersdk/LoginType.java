/*
 * Login kinds with the integer each is stored as; only NORMAL, value 0, exists.
 */
package com.lanrovan.android.loginregistersdk;

public enum LoginType {
    NORMAL(0);

    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value reads as NORMAL.
     */
    public static LoginType from(int value) {
        for (LoginType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // For example, from(5) finds no match and falls through to here.
        return NORMAL;
    }
}
