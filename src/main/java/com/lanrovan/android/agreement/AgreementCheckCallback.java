/*
 * Receives the outcome of an agreement check: needed or not needed.
 */
package com.lanrovan.android.agreement;

public interface AgreementCheckCallback {

    void onAgreementNeeded();

    void onAgreementNotNeeded();
}
