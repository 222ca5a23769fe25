package com.android.wacai.webview.service;

import android.app.Activity;

import rx.Observable;

/**
 * Login and logout services the host app may provide; while none is set, MiddleWareHelper goes
 * through the nt://sdk-user routes.
 */
public class ServiceLocator {

    public interface LoginService {
        Observable<Boolean> login(Activity activity);
    }

    public interface LogoutService {
        Observable<Boolean> logout(Activity activity);
    }

    private static LoginService loginService;
    private static LogoutService logoutService;

    private ServiceLocator() {
    }

    public static LoginService getLoginService() {
        return loginService;
    }

    public static void setLoginService(LoginService service) {
        loginService = service;
    }

    public static LogoutService getLogoutService() {
        return logoutService;
    }

    public static void setLogoutService(LogoutService service) {
        logoutService = service;
    }
}
