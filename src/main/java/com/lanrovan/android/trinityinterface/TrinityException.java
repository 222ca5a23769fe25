/*
 * Checked exception that keeps only its message; RequestBuilder builds it from the reply text or
 * the IOException's text.
 */
package com.lanrovan.android.trinityinterface;

/**
 * A failed request; the message says why. Callers give a code too, which nothing reads.
 */
public class TrinityException extends Exception {

    public TrinityException(int code, String message) {
        super(message);
    }
}
