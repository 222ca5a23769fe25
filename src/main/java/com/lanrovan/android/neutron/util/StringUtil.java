/*
 * Null-safe emptiness check: true for null or a zero-length string, so a string holding only a
 * space counts as not empty.
 */
package com.lanrovan.android.neutron.util;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
