/*
 * Extends VolleyError, so it travels through Volley's error paths like any other error.
 */
package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.VolleyError;

/**
 * A failed request; the Volley error is its cause.
 */
public class WacError extends VolleyError {

    public WacError(VolleyError error) {
        super(error);
    }
}
