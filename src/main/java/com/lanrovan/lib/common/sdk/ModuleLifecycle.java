/*
 * Callbacks a module receives: setup with application, services and module info, application
 * creation, login and logout.
 */
package com.lanrovan.lib.common.sdk;

import android.app.Application;

public interface ModuleLifecycle {
    void init(Application application, EnvServices envServices, ModuleInfo module);

    void onApplicationCreate(Application application);

    void onLogin();

    void onLogout();
}
