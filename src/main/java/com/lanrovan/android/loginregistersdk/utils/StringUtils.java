package com.lanrovan.android.loginregistersdk.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static String nullToEmpty(CharSequence text) {
        return text == null ? "" : text.toString();
    }
}
