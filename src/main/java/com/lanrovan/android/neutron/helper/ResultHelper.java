/*
 * Static helpers that a routed screen calls to set its result intent.
 */
package com.lanrovan.android.neutron.helper;

import android.app.Activity;
import android.content.Intent;

/**
 * Sets the result a routed screen hands back to the route's callback.
 */
public class ResultHelper {
    public static final String EXTRA_RESULT = "neutron_result";
    public static final String EXTRA_ERROR_CODE = "neutron_error_code";
    public static final String EXTRA_ERROR_MESSAGE = "neutron_error_message";

    private ResultHelper() {
    }

    /**
     * The result string goes in one extra and is read back as onDone's argument.
     */
    public static void setResult(Activity activity, String result) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
    }

    public static void setError(Activity activity, int code, String message) {
        // An error is also sent with RESULT_OK. NeutronResultHelper tells it apart by the
        // error-code extra, which it checks before the result code.
        activity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_ERROR_CODE, code)
                .putExtra(EXTRA_ERROR_MESSAGE, message));
    }
}
