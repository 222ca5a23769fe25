/*
 * Receives a new agreement version code and a completion signal.
 */
package com.lanrovan.android.agreement;

public interface AgreementVersionCallback {

    void onNewVersion(int versionCode);

    void onComplete();
}
