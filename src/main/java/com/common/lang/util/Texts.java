/*
 * isEmpty treats null and zero-length text alike, so callers need no separate null check.
 */
package com.common.lang.util;

public class Texts {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
