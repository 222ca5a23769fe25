/*
 * Immutable holder, set once in the constructor, for whether the app runs in its test environment.
 */
package com.lanrovan.lib.common.sdk;

public class AppAttributes {
    private final boolean testEnv;

    public AppAttributes(boolean testEnv) {
        this.testEnv = testEnv;
    }

    public boolean isTestEnv() {
        return testEnv;
    }
}
