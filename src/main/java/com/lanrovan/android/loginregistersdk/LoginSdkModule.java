/*
 * Plugs the login SDK into the host's module lifecycle. createLifecycle hands out a lifecycle
 * whose onStart picks test or production hosts, registers link handlers for token refresh and for
 * login, and then initializes the SDK. The host values go into static HostConfig fields before any
 * handler is registered, and LrInitializer.init runs last. The later lifecycle callbacks only log.
 */
package com.lanrovan.android.loginregistersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrovan.android.loginregistersdk.activity.LrTranseMiddlewareActivity;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.lib.common.sdk.AppAttributes;
import com.lanrovan.lib.common.sdk.SdkEnvironment;
import com.lanrovan.lib.common.sdk.SdkLifecycle;
import com.lanrovan.lib.common.sdk.SdkModule;
import com.lanrovan.lib.link.LinkHandler;
import com.lanrovan.lib.link.LinkManager;
import com.lanrovan.lib.link.result.EmptyResult;
import com.lanrovan.lib.link.result.LinkResult;
import com.lanrovan.lib.link.result.ValueResult;

public class LoginSdkModule implements SdkModule {
    public static final String TAG = "com.lanrovan.android.loginregistersdk.s";

    @Override
    public SdkLifecycle createLifecycle() {
        return new ModuleLifecycle();
    }

    private class ModuleLifecycle implements SdkLifecycle {

        @Override
        public void onStart(Application application, AppAttributes appAttr, SdkEnvironment environment) {
            // Both host values follow the app's test-environment flag and are stored statically in
            // HostConfig, where other code reads them.
            HostConfig.userHost = appAttr.isTestEnv() ? "http://user.cloud-staging.example" : "https://user.service.example";
            HostConfig.captchaUrl = appAttr.isTestEnv() ? "http://smsweb.test.internal.example/v1/kaptcha/new?" : "https://www.service.example/validate/v1/kaptcha/new?";
            // Answers the "refreshToken"/"get" link by calling TokenRefresher's refresh inside
            // handle and wrapping what it returns in a ValueResult.
            LinkManager.register(new LinkHandler() {
                @Override
                public LinkResult handle(Context context, String component, Object body) {
                    return new ValueResult(TokenRefresher.getInstance().refresh());
                }
            }, "refreshToken", "get");

            // One handler object serves both the "login" and "re-login" links, so both open the
            // same login flow.
            final LinkHandler loginHandler = new LinkHandler() {
                @Override
                public LinkResult handle(Context context, String component, Object body) {
                    // An Activity context can host the routed login page directly. Any other
                    // context, such as the Application, goes through LrTranseMiddlewareActivity
                    // instead.
                    if (context instanceof Activity) {
                        Activity act = (Activity) context;
                        NeutronBridge.with(act)
                                .route("nt://sdk-user/login", act, new INeutronCallBack() {
                                    @Override
                                    public void onDone(String data) {
                                    }

                                    @Override
                                    public void onError(NeutronError error) {
                                    }
                                });
                    } else {
                        Intent intent = new Intent(context, LrTranseMiddlewareActivity.class);
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK; without it Android throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // Returns at once with an empty result, because the login outcome is not
                    // reported back through this link.
                    return new EmptyResult();
                }
            };
            LinkManager.register(loginHandler, "login", "lanrovan");
            LinkManager.register(loginHandler, "re-login", "lanrovan");

            // Runs only after the hosts and link handlers are in place.
            LrInitializer.init();
        }

        @Override
        public void onPostStart(Application application) {
            Log.d(LoginSdkModule.TAG, "onPostStart");
        }

        @Override
        public void onUserLogon() {
            Log.d(LoginSdkModule.TAG, "onUserLogon");
        }

        @Override
        public void onUserLogout() {
            Log.d(LoginSdkModule.TAG, "onUserLogout");
        }
    }
}
