/*
 * Closes streams without throwing: a null closeable is ignored and an IOException on close is
 * swallowed, so the method suits finally blocks.
 */
package com.lanrovan.android.loginregistersdk.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do with a stream that cannot close
        }
    }
}
