/*
 * Plugs the web view module into the app's module lifecycle. init starts the SDK. Login and logout
 * both refresh the point SDK; login syncs session cookies and logout clears them.
 */
package com.android.wacai.webview;

import android.app.Application;

import com.android.wacai.webview.bridge.SessionCookieManager;
import com.lanrovan.android.point.PointSdk;
import com.lanrovan.lib.common.sdk.EnvServices;
import com.lanrovan.lib.common.sdk.ModuleDefinition;
import com.lanrovan.lib.common.sdk.ModuleInfo;
import com.lanrovan.lib.common.sdk.ModuleLifecycle;

public class WebViewModule implements ModuleDefinition {
    @Override
    public ModuleLifecycle createLifecycle() {
        return new ModuleLifecycle() {

            @Override
            public void init(Application application, EnvServices envServices, ModuleInfo module) {
                // WebViewSdk.init returns at once after the first successful start, so repeated
                // module init calls do nothing more.
                WebViewSdk.init(application);
            }

            @Override
            public void onApplicationCreate(Application application) {

            }

            @Override
            public void onLogin() {
                PointSdk.getInstance().refresh();
                SessionCookieManager.getInstance().syncCookies();
            }

            @Override
            public void onLogout() {
                PointSdk.getInstance().refresh();
                SessionCookieManager.getInstance().clearCookies();
            }
        };
    }
}
