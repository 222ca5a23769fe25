/*
 * Decodes Base64 config text into a UTF-8 string; Android's Base64.decode throws
 * IllegalArgumentException on malformed input, and FLAGS is the default flag set.
 */
package com.lanrovan.android.neutron.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Router configs travel and are stored as Base64 text.
 */
public class ConfigDecoder {
    public static final int FLAGS = Base64.DEFAULT;

    private ConfigDecoder() {
    }

    public static String decode(String data, int flags) {
        return new String(Base64.decode(data, flags), StandardCharsets.UTF_8);
    }
}
