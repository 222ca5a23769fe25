/*
 * Volley error listener for the server-time request that, instead of failing the Rx subscriber,
 * emits the device's current wall-clock time and completes.
 */
package com.android.lanrovan.webview.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

final class ErrorResponseListener implements com.android.volley.Response.ErrorListener {
    private final Subscriber<? super Long> subscriber;

    private ErrorResponseListener(Subscriber<? super Long> newSubscriber) {
        super();
        subscriber = newSubscriber;
    }

    public static Response.ErrorListener create(Subscriber<? super Long> newSubscriber) {
        return new ErrorResponseListener(newSubscriber);
    }

    /**
     * The error itself is ignored, and the subscriber sees no onError.
     */
    public void onErrorResponse(VolleyError error) {
        subscriber.onNext(Long.valueOf(System.currentTimeMillis()));
        subscriber.onCompleted();
    }
}
