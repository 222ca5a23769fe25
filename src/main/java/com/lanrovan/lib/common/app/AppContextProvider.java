/*
 * Process-wide holder of the Application and app services, and driver of module lifecycles. init
 * stores the application, user info and error callback and registers the activity tracker; it must
 * run before the other methods, since most of them read the application. registerModules then
 * creates each module class, starts it, and keeps its lifecycle so onLogin and onLogout can fan
 * out to it. The device and package getters ask the system on every call.
 */
package com.lanrovan.lib.common.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lanrovan.lib.common.sdk.AppAttributes;
import com.lanrovan.lib.common.sdk.EnvServices;
import com.lanrovan.lib.common.sdk.HostInfoUpdater;
import com.lanrovan.lib.common.sdk.ModuleDefinition;
import com.lanrovan.lib.common.sdk.ModuleInfo;
import com.lanrovan.lib.common.sdk.ModuleLifecycle;
import com.lanrovan.lib.common.sdk.SdkEnvironment;
import com.lanrovan.lib.common.sdk.SdkLifecycle;
import com.lanrovan.lib.common.sdk.SdkModule;

import java.util.ArrayList;
import java.util.List;

public class AppContextProvider {
    private static final AppContextProvider INSTANCE = new AppContextProvider();
    /**
     * Fixed value, returned as-is by getPlatform.
     */
    private static final int PLATFORM = 226;
    /**
     * Returned by getMc when the manifest has no "mc" entry.
     */
    private static final String DEFAULT_MC = "default";

    /**
     * Registered for activity lifecycle callbacks in init, and the same object is returned by
     * getState.
     */
    private final AppState state = new AppState();
    /**
     * Both lists grow only in registerModules and are walked in registration order by onLogin and
     * onLogout.
     */
    private final List<SdkLifecycle> sdkLifecycles = new ArrayList<>();
    private final List<ModuleLifecycle> moduleLifecycles = new ArrayList<>();
    private Application application;
    private UserInfoSource userInfo;
    private ErrorCallback errorCallback;
    private HostInfoUpdater hostInfoUpdater;

    private AppContextProvider() {
    }

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public void init(Application application, UserInfoSource userInfo, ErrorCallback errorCallback) {
        this.application = application;
        this.userInfo = userInfo;
        this.errorCallback = errorCallback;
        // From here on, state receives the lifecycle callbacks of every activity in the app.
        application.registerActivityLifecycleCallbacks(state);
    }

    /**
     * Each element must be a Class with a no-argument constructor; any other element fails the
     * cast with ClassCastException.
     */
    public void registerModules(List modules) {
        List<SdkLifecycle> sdks = new ArrayList<>();
        List<ModuleLifecycle> others = new ArrayList<>();
        for (Object module : modules) {
            Object instance;
            try {
                // A class with no no-argument constructor, one that cannot be accessed, or one
                // that throws ends the whole registration with IllegalStateException.
                instance = ((Class<?>) module).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create module " + module, e);
            }
            // A class that is neither SdkModule nor ModuleDefinition is created and then dropped.
            if (instance instanceof SdkModule) {
                SdkLifecycle lifecycle = ((SdkModule) instance).createLifecycle();
                sdks.add(lifecycle);
                // SDK modules start in list order as they are created, with the debug flag read
                // from userInfo, so init must have supplied a non-null userInfo.
                lifecycle.onStart(application, new AppAttributes(userInfo.isDebugMode()), new SdkEnvironment());
            } else if (instance instanceof ModuleDefinition) {
                ModuleLifecycle lifecycle = ((ModuleDefinition) instance).createLifecycle();
                others.add(lifecycle);
                lifecycle.init(application, new EnvServices(), new ModuleInfo());
            }
        }
        // Post-start hooks run only after every module in this call has been created and started;
        // SDKs get onPostStart first, then other modules get onApplicationCreate.
        for (SdkLifecycle lifecycle : sdks) {
            lifecycle.onPostStart(application);
        }
        for (ModuleLifecycle lifecycle : others) {
            lifecycle.onApplicationCreate(application);
        }
        // Stored only after all hooks return, so a login fired during registration does not reach
        // these modules, and an exception midway stores none of this call's lifecycles.
        sdkLifecycles.addAll(sdks);
        moduleLifecycles.addAll(others);
    }

    public void onLogin() {
        // SDK lifecycles hear the login before ordinary modules, each group in registration order.
        for (SdkLifecycle lifecycle : sdkLifecycles) {
            lifecycle.onUserLogon();
        }
        for (ModuleLifecycle lifecycle : moduleLifecycles) {
            lifecycle.onLogin();
        }
    }

    public void onLogout() {
        // Same order as onLogin: SDKs first, then ordinary modules.
        for (SdkLifecycle lifecycle : sdkLifecycles) {
            lifecycle.onUserLogout();
        }
        for (ModuleLifecycle lifecycle : moduleLifecycles) {
            lifecycle.onLogout();
        }
    }

    public Context getContext() {
        // Null before init.
        return application;
    }

    public UserInfoSource getUserInfo() {
        return userInfo;
    }

    public ErrorCallback getErrorReporter() {
        return errorCallback;
    }

    public AppState getState() {
        return state;
    }

    public HostInfoUpdater getHostInfoUpdater() {
        return hostInfoUpdater;
    }

    public void setHostInfoUpdater(HostInfoUpdater hostInfoUpdater) {
        this.hostInfoUpdater = hostInfoUpdater;
    }

    public String getDeviceId() {
        // Asked of the system on each call; needs init first.
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getMc() {
        try {
            // Reads the manifest's application meta-data on each call.
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("mc") != null) {
                // String.valueOf keeps non-string values: an integer 7 in the manifest gives "7".
                return String.valueOf(info.metaData.get("mc"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the running package is always installed
        }
        return DEFAULT_MC;
    }

    public int getPlatform() {
        return PLATFORM;
    }

    public String getAppVersion() {
        try {
            // Null when the package lookup fails, and also when the manifest sets no versionName.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
