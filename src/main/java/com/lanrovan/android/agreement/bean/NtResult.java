/*
 * Immutable carrier of one route's integer outcome, set once through the constructor.
 */
package com.lanrovan.android.agreement.bean;

/**
 * Result of a route serialised as {"result":n}.
 */
public class NtResult {
    private final int result;

    public NtResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
