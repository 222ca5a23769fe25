/*
 * Opens a url by looking up its handler in LinkManager, then calling it with the url's host and
 * the body.
 */
package com.lanrovan.lib.link.router;

import android.content.Context;
import android.net.Uri;

import com.lanrovan.lib.link.LinkHandler;
import com.lanrovan.lib.link.LinkManager;

public class LinkRouter {

    /**
     * Returns -1 when no handler serves the url, 0 once its handler has run.
     */
    public static int open(Context context, String url, Object body) {
        LinkHandler handler = LinkManager.getHandler(url);
        if (handler == null) {
            return -1;
        }
        // The handler's LinkResult is dropped, and any exception it throws reaches the caller.
        handler.handle(context, Uri.parse(url).getHost(), body);
        return 0;
    }
}
