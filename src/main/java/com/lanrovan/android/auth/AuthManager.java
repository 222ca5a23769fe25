/*
 * Keeps the process-wide authorization state for pages. init restores saved authorization info
 * into AuthService and then starts a new load. onAuthConfirmed and onAuthCanceled add and drop the
 * container fragments that both isAuth checks consult. A page fragment counts as authorized if it
 * or any ancestor was confirmed, and an activity counts if any confirmed container is attached to
 * it.
 */
package com.lanrovan.android.auth;

import android.app.Activity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanrovan.android.auth.remote.AuthRequest;
import com.lanrovan.android.auth.util.AuthFileUtil;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Entry of the auth SDK: loads the user's authorizations and remembers the authorization
 * containers (ContainerFragment) whose overlay the user confirmed.
 */
public class AuthManager {
    /** Log tag, and the config-centre key the authorization info is stored under. */
    public static final String TAG = "sdk-auth";

    private static final AuthManager INSTANCE = new AuthManager();

    /**
     * Weak-keyed set, so a confirmed container drops out once it is garbage-collected, even
     * without a cancel call.
     */
    private final Set<Fragment> confirmed = Collections.newSetFromMap(new WeakHashMap<Fragment, Boolean>());

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * Restores the authorization info saved by the last load, then loads it afresh.
     */
    public void init() {
        // Only a non-null read replaces the held info, and a saved text that fails to parse
        // replaces it with null.
        String saved = AuthFileUtil.read(AuthFileUtil.getAuthFile());
        if (saved != null) {
            AuthService.getInstance().setAuthInfo(AuthService.getInstance().parseAuthInfo(saved));
        }
        // The subscription only starts the request; its result and any error are not handled here.
        AuthRequest.loadAuthInfo().subscribe(loaded -> {
        }, error -> {
        });
    }

    /**
     * A page is authorized when it sits in an authorization container whose overlay was confirmed.
     */
    public boolean isAuth(Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (confirmed.contains(f)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAuth(Activity activity) {
        // A container whose getActivity is null, such as a detached one, never matches a non-null
        // activity.
        for (Fragment f : confirmed) {
            if (f.getActivity() == activity) {
                return true;
            }
        }
        return false;
    }

    public int getThemeColor() {
        return ContextCompat.getColor(AppContextProvider.getInstance().getContext(), R.color.auth_sdk_theme_color);
    }

    public void onAuthConfirmed(Fragment container) {
        confirmed.add(container);
    }

    public void onAuthCanceled(Fragment container) {
        confirmed.remove(container);
    }
}
