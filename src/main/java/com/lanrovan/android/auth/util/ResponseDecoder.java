/*
 * Base64-decodes text with the given flags and reads the bytes as UTF-8; KEY is the default flag
 * set for that call.
 */
package com.lanrovan.android.auth.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Agreement replies travel as Base64 text.
 */
public class ResponseDecoder {
    public static final int KEY = Base64.DEFAULT;

    private ResponseDecoder() {
    }

    public static String decode(String data, int flags) {
        return new String(Base64.decode(data, flags), StandardCharsets.UTF_8);
    }
}
