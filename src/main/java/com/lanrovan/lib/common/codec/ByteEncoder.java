/*
 * Wraps android.util.Base64 to turn bytes into Base64 text, using the caller's Base64 flags.
 */
package com.lanrovan.lib.common.codec;

import android.util.Base64;

public class ByteEncoder {
    public static String encode(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
