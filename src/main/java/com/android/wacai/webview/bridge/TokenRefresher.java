/*
 * Implements HostInfoUpdater2 by calling the user-center refresh route through NeutronBridge. On
 * success it syncs session cookies and then reports to the optional TokenCallback. On failure it
 * passes the route's code and message on. The two-argument form is the same call without a
 * callback, so its outcome shows only in the cookies.
 */
package com.android.wacai.webview.bridge;

import android.app.Activity;

import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.lib.common.sdk.HostInfoUpdater2;

/**
 * The token updater used while the host app gives none: renews the token through the user
 * center (nt://sdk-user/refreshtoken) and writes the new session cookies.
 */
public class TokenRefresher implements HostInfoUpdater2 {

    @Override
    public void onTokenFailed(int code, String message) {
        // Delegates with a null callback; the null checks below keep that path from calling back.
        onTokenFailed(code, message, null);
    }

    @Override
    public void onTokenFailed(int code, String message, final TokenCallback callback) {
        // No Activity is given to the route, and the failed token's code and message are not sent
        // along.
        NeutronBridge.with((Activity) null).route("nt://sdk-user/refreshtoken", null, new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                // Cookies are synced before onSuccess, so the callback runs with the new session
                // cookies already written.
                SessionCookieManager.getInstance().syncCookies();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(NeutronError error) {
                if (callback != null) {
                    callback.onError(error.getCode(), error.getMessage());
                }
            }
        });
    }
}
