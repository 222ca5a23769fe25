package com.lanrovan.android.trinityinterface;

public class TrinityException extends Exception {
    private final int code;

    public TrinityException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
