/*
 * Callbacks for an SDK: start with app attributes and environment, a post-start step, user logon
 * and logout.
 */
package com.lanrovan.lib.common.sdk;

import android.app.Application;

public interface SdkLifecycle {
    void onStart(Application application, AppAttributes appAttr, SdkEnvironment environment);

    void onPostStart(Application application);

    void onUserLogon();

    void onUserLogout();
}
