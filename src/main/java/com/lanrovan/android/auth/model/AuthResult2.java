/*
 * Wraps the agreement that the overlay renders and authorizes with.
 */
package com.lanrovan.android.auth.model;

/**
 * What the overlay shows: the agreement fetched for a primary or a secondary authorization.
 */
public class AuthResult2 {
    public final AuthAgreementInfo agreementInfo;

    public AuthResult2(AuthAgreementInfo agreementInfo) {
        this.agreementInfo = agreementInfo;
    }

    @Override
    public String toString() {
        // Example: source a, target b and version 3 give AuthResult2{a -> b, version 3}.
        return "AuthResult2{" + agreementInfo.sourceBid + " -> " + agreementInfo.targetBid
                + ", version " + agreementInfo.agreementVersion + "}";
    }
}
