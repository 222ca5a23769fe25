/*
 * Static in-memory store for one user model string, lost when the process ends. Every access is
 * synchronized on the class, and LoginRegisterManager clears the store when the user switches.
 */
package com.lanrovan.android.loginregistersdk.utils;

/**
 * Keeps, in memory, the user model the user center last fetched for the signed-in user.
 */
public final class LoginCache {
    private static String userModel;

    private LoginCache() {
    }

    public static synchronized String getUserModel() {
        return userModel;
    }

    public static synchronized void setUserModel(String model) {
        userModel = model;
    }

    public static synchronized void clear() {
        userModel = null;
    }
}
