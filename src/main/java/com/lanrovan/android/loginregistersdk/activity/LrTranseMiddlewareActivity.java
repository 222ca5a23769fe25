/*
 * A throwaway activity: it routes to the login screen through NeutronBridge, with itself as the
 * host activity, and then closes without waiting for any result.
 */
package com.lanrovan.android.loginregistersdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;

/**
 * Lets a context that is no activity open the login route: starts it from here, then finishes.
 */
public class LrTranseMiddlewareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NeutronBridge.with(this).route("nt://sdk-user/login", this, new INeutronCallBack() {
            @Override
            public void onDone(String result) {
            }

            @Override
            public void onError(NeutronError error) {
            }
        });
        // finish runs right after the route is started, so the login screen stays on top; its
        // outcome reaches only the empty callback.
        finish();
    }
}
