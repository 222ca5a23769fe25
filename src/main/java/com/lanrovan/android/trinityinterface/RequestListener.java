/*
 * Listener pair for RequestBuilder: success gets the reply text as Object, error gets a
 * TrinityException.
 */
package com.lanrovan.android.trinityinterface;

public interface RequestListener {

    interface OnSuccess {
        void onSuccess(Object response);
    }

    interface OnError {
        void onError(TrinityException error);
    }
}
