package com.lanrovan.lib.link;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of link handlers. A handler registered as (name, scheme) serves the links
 * scheme://name, with any path or query, e.g. ("login", "lanrovan") serves lanrovan://login.
 */
public class LinkManager {
    private static final Map<String, LinkHandler> handlers = new HashMap<>();

    public static void register(LinkHandler handler, String name, String scheme) {
        // Registering the same name and scheme again replaces the earlier handler.
        handlers.put(scheme + "://" + name, handler);
    }

    public static LinkHandler getHandler(String url) {
        // A null or empty url finds no handler.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return handlers.get(uri.getScheme() + "://" + uri.getHost());
    }
}
