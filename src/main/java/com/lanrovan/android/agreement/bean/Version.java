/*
 * Mutable holder of the privacy agreement version number; it stays 0 until set.
 */
package com.lanrovan.android.agreement.bean;

/**
 * Reply of nt://sdk-user/getPrivacyAgreementVersion: {"version":n}.
 */
public class Version {
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
