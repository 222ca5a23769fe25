/*
 * Config-centre settings: the host, read afresh on every call, and the environment name in lower
 * case.
 */
package com.lanrovan.android.trinityconfig;

import com.lanrovan.android.envmanagersdk.EnvConfig;

import java.util.Locale;

public class TrinityConfig {
    /** The config centre, unless -Dtrinity.host=... names another. */
    public static final String DEFAULT_HOST = "https://trinity.example";

    private static final TrinityConfig instance = new TrinityConfig();

    private TrinityConfig() {
    }

    public static TrinityConfig getInstance() {
        return instance;
    }

    public String getHost() {
        // Read per call, so setting trinity.host later changes the host of later requests.
        return System.getProperty("trinity.host", DEFAULT_HOST);
    }

    public String getEnv() {
        // Locale.US keeps the result the same on devices with other locales; a constant named
        // PRODUCTION gives "production".
        return EnvConfig.getEnvironment().name().toLowerCase(Locale.US);
    }
}
