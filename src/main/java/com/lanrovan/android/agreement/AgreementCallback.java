/*
 * Delivers the privacy and register agreement addresses from a fetch, or its error.
 */
package com.lanrovan.android.agreement;

import com.lanrovan.android.neutron.router.NeutronError;

public interface AgreementCallback {

    void onSuccess( String privacyPath,String registerUrl);

    void onError(NeutronError error);
}
