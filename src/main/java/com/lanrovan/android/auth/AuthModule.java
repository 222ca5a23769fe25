/*
 * Ties the auth SDK to the module lifecycle, where only login and logout do work. Login runs
 * AuthManager.init, which reads the saved file before loading. Logout clears the held info and
 * deletes that file, so a later init has nothing of the previous user's to restore once the file
 * is gone.
 */
package com.lanrovan.android.auth;

import android.app.Application;

import com.lanrovan.android.auth.util.AuthFileUtil;
import com.lanrovan.lib.common.sdk.EnvServices;
import com.lanrovan.lib.common.sdk.ModuleDefinition;
import com.lanrovan.lib.common.sdk.ModuleInfo;
import com.lanrovan.lib.common.sdk.ModuleLifecycle;

/**
 * The auth SDK's module: authorizations belong to the signed-in user, so they are loaded again
 * on login and dropped on logout.
 */
public class AuthModule implements ModuleDefinition {
    @Override
    public ModuleLifecycle createLifecycle() {
        return new ModuleLifecycle() {

            @Override
            public void init(Application application, EnvServices envServices, ModuleInfo module) {
            }

            @Override
            public void onApplicationCreate(Application application) {
            }

            @Override
            public void onLogin() {
                AuthManager.getInstance().init();
            }

            @Override
            public void onLogout() {
                AuthService.getInstance().setAuthInfo(null);
                AuthFileUtil.getAuthFile().delete();
            }
        };
    }
}
