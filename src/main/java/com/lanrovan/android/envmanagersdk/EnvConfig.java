/*
 * The static block registers three production entries in EnvStore when the class loads.
 * environment is fixed to PRODUCTION, so get always asks EnvStore for that environment.
 */
package com.lanrovan.android.envmanagersdk;

import com.lanrovan.android.trinityconfig.TrinityConfig;

/**
 * The SDK hosts of the current environment. A system property of the key's name overrides one,
 * e.g. -Dsdk-auth-host=http://127.0.0.1:8080.
 */
public class EnvConfig {
    private static final Environment2 environment = Environment2.PRODUCTION;

    static {
        EnvStore.getInstance().put("sdk-download-host", Environment2.PRODUCTION, "https://download.example");
        EnvStore.getInstance().put("sdk-auth-host", Environment2.PRODUCTION, "https://auth.example");
        // Built from TrinityConfig's host at class-load time, so a later change to that host is
        // not reflected here.
        EnvStore.getInstance().put("sdk-hotpatch-fetch", Environment2.PRODUCTION, TrinityConfig.getInstance().getHost() + "/config/android-patch");
    }

    public static Environment2 getEnvironment() {
        return environment;
    }

    public static String get(String key) {
        return System.getProperty(key, EnvStore.getInstance().get(key, environment));
    }
}
