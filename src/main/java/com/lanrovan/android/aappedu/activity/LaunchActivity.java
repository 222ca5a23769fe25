/*
 * Launch screen that makes the status bar translucent, starts a token refresh when a session
 * exists, and moves straight on to MainActivity without waiting for the refresh result.
 */
package com.lanrovan.android.aappedu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrovan.android.aappedu.support.DeviceInfo;
import com.lanrovan.android.loginregistersdk.SessionManager;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;

/**
 * 启动页，已登录时刷新token，然后进入首页。
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo.setTranslucentStatus(this);
        refreshToken();
        goToMain();
    }

    private void refreshToken() {
        if (SessionManager.getInstance().isLoggedIn()) {
            // The refresh goes through the Neutron router with empty callbacks, so neither success
            // nor failure delays or changes navigation.
            NeutronBridge.with(this).route("nt://sdk-user/refreshtoken", this, new INeutronCallBack() {
                @Override
                public void onDone(String message) {
                    //  do nothing
                }

                @Override
                public void onError(NeutronError error) {
                    //  do nothing
                }
            });
        }
    }


    private void goToMain() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        openNext(intent);
    }

    private void openNext(Intent intent) {
        // Zero animation resources turn off the transition, so the switch to MainActivity shows no
        // animation.
        overridePendingTransition(0, 0);
        startActivity(intent);
        // finish is skipped if the activity is already finishing, which avoids a second call.
        if (!isFinishing()) {
            finish();
        }
    }


}
