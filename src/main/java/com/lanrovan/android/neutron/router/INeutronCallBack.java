/*
 * Outcome of a route: onDone with a result string, or onError with a NeutronError.
 */
package com.lanrovan.android.neutron.router;

public interface INeutronCallBack {

    void onDone(String result);

    void onError(NeutronError error);
}
