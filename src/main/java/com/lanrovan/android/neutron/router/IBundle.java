/*
 * Read-only view of one route request. NeutronBundle is the implementation built from a URL, and
 * getParseStatus tells whether the other getters hold parsed values.
 */
package com.lanrovan.android.neutron.router;

import android.app.Activity;
import android.net.Uri;

/**
 * One route request: the URL, its source and query, the calling activity and the callbacks.
 */
public interface IBundle {

    /**
     * URL_ERROR means the URL had no scheme or host, so source and query were never filled;
     * URL_PARAMETER_ERROR means a query pair failed to decode.
     */
    enum ParseStatus {
        PARSE_OK,
        URL_ERROR,
        URL_PARAMETER_ERROR
    }

    Uri getURL();

    /**
     * Host and path of the URL, the key the router config maps to a target.
     */
    String getSource();

    /**
     * The URL's query parameters as the text of a JSON object.
     */
    String getQS();

    Activity getActivity();

    /**
     * The node id of the route that opened the calling activity, or null.
     */
    String getNodeID();

    INeutronCallBack getCallBack();

    INeutronViewCallBack getViewCallback();

    ParseStatus getParseStatus();
}
