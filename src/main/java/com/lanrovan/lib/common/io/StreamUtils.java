/*
 * Reads a stream to its end into a byte array, 4096 bytes at a time, and always closes the stream,
 * even when a read fails.
 */
package com.lanrovan.lib.common.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static byte[] readBytes(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                // Only count bytes are copied, because a read may fill just part of the buffer.
                output.write(buffer, 0, count);
            }
            return output.toByteArray();
        } finally {
            input.close();
        }
    }
}
