package com.lanrovan.android.trinityinterface;

public class TrinityError {
    private final int code;
    private final String message;

    public TrinityError(int code, String message) {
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
