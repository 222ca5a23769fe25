/*
 * LinkRouter calls handle with the url's host as component and passes the caller's body on
 * unchanged.
 */
package com.lanrovan.lib.link;

import android.content.Context;

import com.lanrovan.lib.link.result.LinkResult;

/**
 * Handles the links registered for it; component is the link's name, e.g. "login".
 */
public interface LinkHandler {
    LinkResult handle(Context context, String component, Object body);
}
