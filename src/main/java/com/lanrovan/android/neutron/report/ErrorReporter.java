/*
 * Builder-style reporter: set the error and the bundle, then call report, which writes one warning
 * under the tag "Neutron".
 */
package com.lanrovan.android.neutron.report;

import android.util.Log;

import com.lanrovan.android.neutron.router.ErrorInfo;
import com.lanrovan.android.neutron.router.IBundle;

/**
 * Reports a failed route to the log.
 */
public class ErrorReporter {
    private ErrorInfo error;
    private IBundle bundle;

    public ErrorReporter setError(ErrorInfo error) {
        this.error = error;
        return this;
    }

    public ErrorReporter setBundle(IBundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public void report() {
        // Both setters must have run; with either field null, this line throws
        // NullPointerException. For example, URL_ERROR gives "1000 url error: " followed by the
        // URL.
        Log.w("Neutron", error.getCode() + " " + error.getMessage() + ": " + bundle.getURL());
    }
}
