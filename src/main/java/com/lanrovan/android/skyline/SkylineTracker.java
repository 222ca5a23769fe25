/*
 * Static facade over the SensorsData SDK; every event sent before init is dropped. init registers
 * lifecycle tracking, picks the server url and debug mode, and listens for new sessions. sendEvent
 * is the shared path, and trackEvent, trackScreen and the session listener all end there. It syncs
 * the SDK login id with the app user and adds the caller location and common properties. It then
 * tracks the event, optionally flushes, and can copy the properties to an event monitor.
 */
package com.lanrovan.android.skyline;

import android.app.Application;
import android.text.TextUtils;

import com.common.lang.util.Texts;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI.DebugMode;
import com.lanrovan.android.configsdk.ConfigSdk;
import com.lanrovan.android.configsdk.WaxManager;
import com.lanrovan.android.configsdk.vo.Wax;
import com.lanrovan.android.configsdk.vo.WaxApp;
import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.vo.WaxInfos;
import com.lanrovan.android.configsdk.waxdim.WaxDimManager;
import com.lanrovan.android.point.SessionManager;
import com.lanrovan.android.skyline.monitor.EventMonitor;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.common.log.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkylineTracker {
    public static final String logTag = "d";

    /**
     * Set at the end of init; each sending path checks it.
     */
    private static boolean initialized = false;
    private static SkylineConfig config;
    private static String serverUrl;

    private SkylineTracker() {}

    //初始化前的打点会被忽略
    public static void init(SkylineConfig config) {
        // A second call returns here, so any later config has no effect.
        if (initialized) {
            return;
        }
        // A null config falls back to default values.
        SkylineTracker.config = config == null ? new SkylineConfig() : config;
        Application application = (Application) AppContextProvider.getInstance()
                .getContext();
        //记录App的生命周期
        application.registerActivityLifecycleCallbacks(new SkylineLifecycleTracker());
        //初始化SensorsData的SDK
        DebugMode debugMode = SkylineTracker.config.isDebug()
                ? DebugMode.DEBUG_AND_TRACK
                : DebugMode.DEBUG_OFF;

        // Resolved first because the SDK's shared instance is created with this url.
        serverUrl = resolveServerUrl(SkylineTracker.config);
        SensorsDataAPI.sharedInstance(application, serverUrl, debugMode);

        SessionManager.getInstance().addSessionListener(sessionListener);
        initialized = true;
    }

    public static SkylineConfig getConfig() {
        return config;
    }

    /**
     * An explicit server url wins. Otherwise production uses a url carrying the project name, or
     * default when none is set, and any other environment uses a fixed staging url.
     */
    private static String resolveServerUrl(SkylineConfig config) {
       String url = config.getServerUrl();
        if (TextUtils.isEmpty(url)) {
            if (config.getEnvironment() == Environment.PRODUCTION) {
                String project = config.getProject();
                url = String.format("https://moblog.analytics.example/sensor/sa?project=%s",
                        TextUtils.isEmpty(project) ? "default" : project);
            } else {
                url = "http://sensordata.staging.analytics.example/sensor/sa?project=skyline";
            }
        }
        return url;
    }

    public static void trackEvent(String event) {
        trackEventWithFlush(event, false);
    }

    /**
     * Passes null properties, so addLibDetail creates a fresh object holding the caller location.
     */
    public static void trackEventWithFlush(String event, boolean force) {
        if (!initialized) {
            return;
        }
        sendEvent(event, addLibDetail(null), force);
    }

    /**
     * Keeps an existing non-empty $lib_detail; otherwise it records class##method##file##line from
     * stack frame 2. Frame 0 is addLibDetail and frame 1 is its caller. For trackScreen called
     * from onActivityResumed, frame 2 is onActivityResumed, and the later sendEvent keeps that
     * value.
     */
    private static JSONObject addLibDetail(JSONObject info) {
        if (info == null) {
            info = new JSONObject();
        }
        if (info.has("$lib_detail")) {
            String libDetail = info.optString("$lib_detail");
            if (!Texts.isEmpty(libDetail)) {
                return info;
            }
        }

        String libDetail = null;
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        if (stackTrace.length > 2) {
            StackTraceElement goalElement = stackTrace[2];
            libDetail = String.format("%s##%s##%s##%s", goalElement.getClassName(),
                    goalElement.getMethodName(), goalElement.getFileName(),
                    goalElement.getLineNumber());
            Logger.error("addLibDetail", "libDetail:" + libDetail);
        }
        try {
            info.put("$lib_detail", libDetail);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(logTag, "addLibDetail", e);
        }
        return info;
    }

    public static void trackEventWithProperties(String event, JSONObject properties) {
        sendEvent(event, properties, false);
    }

    /**
     * A non-null properties object is changed in place by the steps below.
     */
    public static void sendEvent(String event, JSONObject properties, boolean force) {
        if (!initialized) {
            return;
        }
        // Runs first, so the SDK's login id matches the app user for this event.
        syncLoginId();

        try {
            properties = addLibDetail(properties);
            fillCommonProperties(properties);
            // The copy is taken after the common fields are added and before track, giving the
            // monitor a separate object.
            JSONObject cachedProperties = null;
            if (config.isEventMonitorEnabled()) {
                cachedProperties = new JSONObject(properties.toString());
            }
            SensorsDataAPI.sharedInstance().track(event, properties);
            // Sends queued events at once, as the session-creation event does.
            if (force) {
                SensorsDataAPI.sharedInstance().flush();
            }
            if (config.isEventMonitorEnabled() && cachedProperties != null) {
                EventMonitor.getInstance().record(event, cachedProperties);
            }
        } catch (JSONException e) {
            // A JSON error while filling or copying properties is logged, and the event is not
            // tracked.
            Logger.error(logTag, "trackEvent", e);
        }
    }

    /**
     * Overwrites any same-named keys the caller set. Only one of skl_login_id or skl_anonymous_id
     * is set, and it holds the user name, which may be empty.
     */
    private static void fillCommonProperties(JSONObject properties) throws JSONException {
        properties.put("skl_device_id", AppContextProvider.getInstance().getDeviceId());
        String idKey = isLoggedIn() ? "skl_login_id" : "skl_anonymous_id";
        properties.put(idKey, getUserName());
        properties.put("skl_uid", getUserId());
        properties.put("skl_wax_app", getWaxAppInfo());
        // Reads rn_wax_name from these same properties, so a caller-supplied name selects the
        // version.
        properties.put("skl_wax_sdk", getWaxSdkVersion(properties));
        properties.put("skl_session_id", SessionManager.getInstance().getSessionId());
        properties.put("skl_trace_id", SessionManager.getInstance().getTraceId());
        properties.put("skl_ab_id", "");
        properties.put("skl_gray_id", "");

        properties.put("skl_app_name", config.getAppName());
        properties.put("skl_mc", AppContextProvider.getInstance().getMc());
        properties.put("skl_platform", String.valueOf(AppContextProvider.getInstance().getPlatform()));
        properties.put("skl_version", AppContextProvider.getInstance().getAppVersion());
    }

    private static String getWaxAppInfo() {
        WaxInfos waxInfos = ConfigSdk.getWaxInfos();
        if (waxInfos == null) {
            return "";
        }
        WaxApp waxApp = waxInfos.getWaxApp();
        if (waxApp == null) {
            return "";
        }
        return String.format("%s@%s", waxApp.getName(), waxApp.getVersion());
    }

    public static String getWaxSdkVersion(JSONObject properties) {
        String name = properties.optString("rn_wax_name");
        String version = "";
        if (!TextUtils.isEmpty(name)) {
            List<Wax> localWaxes = WaxManager.getInstance().getLocalWaxes();
            if (localWaxes == null) {
                return "";
            }
            for (Wax wax : localWaxes) {
                if (TextUtils.equals(wax.getName(), name)) {
                    version = wax.getVersion();
                    break;
                }
            }
        } else {
            WaxInfo waxInfo = WaxDimManager.getInstance().findWaxInfoByStackTrace(Thread.currentThread().getStackTrace());
            if (waxInfo != null) {
                name = waxInfo.name;
                version = waxInfo.version;
            }
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
            return "";
        }
        return String.format("%s@%s", name, version);
    }

    /**
     * Name and title are added only when non-empty, and a caller's properties object gets them
     * written into it; the event goes out as $AppViewScreen.
     */
    public static void trackScreen(String screenName, String screenTitle, JSONObject properties) {
        if (!initialized) {
            return;
        }
        properties = addLibDetail(properties);
        try {
            if (!TextUtils.isEmpty(screenName)) {
                properties.put("$screen_name", screenName);
            }
            if (!TextUtils.isEmpty(screenTitle)) {
                properties.put("$title", screenTitle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEventWithProperties("$AppViewScreen", properties);
    }

    /**
     * Logs the SDK out when the app user is logged out but the SDK still holds a login id. Logs
     * out and back in when a logged-in user's name differs from the SDK's id. Example: SDK id
     * null, user u1 logged in, so logout and then login(u1).
     */
    private static void syncLoginId() {
        if (!isLoggedIn() && !TextUtils.isEmpty(SensorsDataAPI.sharedInstance().getLoginId())) {
            SensorsDataAPI.sharedInstance().logout();
        } else if (isLoggedIn() && (SensorsDataAPI.sharedInstance().getLoginId() == null
                || !SensorsDataAPI.sharedInstance().getLoginId().equals(getUserName()))) {
            SensorsDataAPI.sharedInstance().logout();
            SensorsDataAPI.sharedInstance().login(getUserName());
        }
    }

    /**
     * Any id of zero or below is reported as -1.
     */
    private static long getUserId() {
        long uid = AppContextProvider.getInstance().getUserInfo()
                .getUserId();
        if (uid <= 0) {
            uid = -1;
        }
        return uid;
    }

    /**
     * 取当前用户的登录id，为空时返回空串
     */
    private static String getUserName() {
        String userName = AppContextProvider.getInstance().getUserInfo().getUserName();
        return userName == null ? "" : userName;
    }

    private static boolean isLoggedIn() {
        return AppContextProvider.getInstance().getUserInfo()
                .isLoggedIn();
    }

    /**
     * Added to SessionManager in init; each new session sends skl_session_creation with an
     * immediate flush.
     */
    private static SessionManager.SessionListener sessionListener = new SessionManager.SessionListener() {
        @Override
        public void onSessionCreated(String currSessionId,
                      String prevSessionId) {
            SkylineTracker.trackEventWithFlush("skl_session_creation", true);
        }
    };
}
