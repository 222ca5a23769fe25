/*
 * Module entry point for the bridge; AppContextProvider.registerModules builds it through its
 * no-argument constructor and drives the lifecycle it returns.
 */
package com.lanrovan.android.neutronbridge;

import android.app.Application;

import com.lanrovan.lib.common.sdk.EnvServices;
import com.lanrovan.lib.common.sdk.ModuleDefinition;
import com.lanrovan.lib.common.sdk.ModuleInfo;
import com.lanrovan.lib.common.sdk.ModuleLifecycle;

/**
 * The bridge's module: it needs no set-up, since the router reads its config on first use.
 */
public class NeutronBridgeModule implements ModuleDefinition {
    @Override
    public ModuleLifecycle createLifecycle() {
        // Each call returns a new lifecycle whose four hooks do nothing; AppContextProvider runs
        // init, then onApplicationCreate, and later onLogin and onLogout on it.
        return new ModuleLifecycle() {
            @Override
            public void init(Application application, EnvServices envServices, ModuleInfo module) {
            }

            @Override
            public void onApplicationCreate(Application application) {
            }

            @Override
            public void onLogin() {
            }

            @Override
            public void onLogout() {
            }
        };
    }
}
