/*
 * Declares the login and logout service types and returns no implementation of either.
 */
package com.android.wacai.webview.service;

import android.app.Activity;

import rx.Observable;

/**
 * Login and logout services a host app may provide; this app provides none, so MiddleWareHelper
 * goes through the nt://sdk-user routes.
 */
public class ServiceLocator {

    public interface LoginService {
        Observable<Boolean> login(Activity activity);
    }

    public interface LogoutService {
        Observable<Boolean> logout(Activity activity);
    }

    private ServiceLocator() {
    }

    /**
     * Always returns null, so a caller must check before use and take another path.
     */
    public static LoginService getLoginService() {
        return null;
    }

    public static LogoutService getLogoutService() {
        return null;
    }
}
