/*
 * Runs one named bridge call with an activity, argument and promise.
 */
package com.lanrovan.android.reduxpigeon;

import android.app.Activity;

public interface PigeonHandler<T> {
    void handle(Activity activity,T argument, ConvertingPromise promise);
}
