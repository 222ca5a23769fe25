/*
 * Keeps uid and token in a private SharedPreferences file named account, reached through the app
 * context on every call. The getters return an empty string for a value that was never saved.
 */
package com.lanrovan.android.aappedu.middleware;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrovan.lib.common.app.AppContextProvider;

/**
 * The account the web pages were last given (user id and token); empty after logout.
 */
public class AccountStore {
    private static final String SP_NAME = "account";

    public static void saveAccount(String uid, String token) {
        // apply() updates the in-memory values at once and writes them to disk in the background,
        // so a following getUid already sees the new value.
        prefs().edit().putString("uid", uid).putString("token", token).apply();
    }

    public static String getUid() {
        return prefs().getString("uid", "");
    }

    public static String getToken() {
        return prefs().getString("token", "");
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
