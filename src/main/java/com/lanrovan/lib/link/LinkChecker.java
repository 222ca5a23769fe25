/*
 * Tells whether LinkManager has a handler for a url's scheme and host, without running it.
 */
package com.lanrovan.lib.link;

public class LinkChecker {

    public static boolean isSupported(String url) {
        return LinkManager.getHandler(url) != null;
    }
}
