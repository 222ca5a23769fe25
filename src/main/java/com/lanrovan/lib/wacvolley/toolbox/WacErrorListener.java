/*
 * Adapts Volley's error callback into one typed with WacError, wrapping each error once.
 */
package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A Volley error listener that receives each error as a WacError.
 */
public abstract class WacErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        // An error that is already a WacError is passed on as it is, so it is never wrapped twice.
        onErrorResponse(error instanceof WacError ? (WacError) error : new WacError(error));
    }

    public abstract void onErrorResponse(WacError error);
}
