/*
 * Null-safe check that an activity exists and is not finishing, a guard to run before showing a
 * toast.
 */
package com.lanrovan.android.edu.login.utils;

import android.app.Activity;

public final class AgreementUtils {
    private AgreementUtils() {
    }

    /**
     * A toast about the agreement is shown only over a screen still in use.
     */
    public static boolean canShowToast(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
