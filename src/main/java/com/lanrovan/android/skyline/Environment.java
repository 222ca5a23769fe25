/*
 * Environment values; PRODUCTION is the only one, and SkylineConfig.getEnvironment always returns
 * it.
 */
package com.lanrovan.android.skyline;

public enum Environment {
    PRODUCTION
}
