/*
 * Holds the real startup logic and runs as Tinker's delegate for the Application.
 * onBaseContextAttached installs MultiDex and sets up AppContextProvider with user info and an
 * error callback. onCreate then runs init, which sets up hot patching, the Trinity libraries,
 * monitoring and shared SDK modules in every process. Only the main process goes on to middleware,
 * auth, tracking, routing, user center and share setup. A static instance, set in the constructor,
 * lets other code reach the Application.
 */
package com.lanrovan.android.aappedu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;

import com.android.wacai.webview.WebViewModule;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.caimi.multimediamanager.MultimediaManager;
import com.lanrovan.android.aappedu.middleware.AccountStore;
import com.lanrovan.android.aappedu.middleware.LogMiddleware;
import com.lanrovan.android.aappedu.middleware.SchemeMiddleware;
import com.lanrovan.android.aappedu.middleware.SessionMiddleware;
import com.lanrovan.android.aappedu.rxbus.RxBus;
import com.lanrovan.android.aappedu.rxbus.events.LoginEvent;
import com.lanrovan.android.aappedu.rxbus.events.LogoutEvent;
import com.lanrovan.android.aappedu.auth.WechatAuthInfo;
import com.lanrovan.android.aappedu.support.DeviceInfo;
import com.lanrovan.android.auth.AuthManager;
import com.lanrovan.android.auth.AuthModule;
import com.lanrovan.android.hotpatch.HotPatchInstaller;
import com.lanrovan.android.hotpatch.PatchConfig;
import com.lanrovan.android.hotpatch.WCTinkerApplicationLike;
import com.lanrovan.android.loginregistersdk.LoginSdkModule;
import com.lanrovan.android.loginregistersdk.SessionManager;
import com.lanrovan.android.loginregistersdk.UserCenterManager;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutronbridge.NeutronBridgeModule;
import com.lanrovan.android.prismclient.PrismClient;
import com.lanrovan.android.prismmonitorclient.PrismMonitor;
import com.lanrovan.android.skyline.SkylineConfig;
import com.lanrovan.android.skyline.SkylineTracker;
import com.lanrovan.android.trinityinit.TrinityInitializer;
import com.lanrovan.android.trinitymanage.TrinityManager;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan365.share.AuthType;
import com.lanrovan365.share.util.AuthInfoRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的真正的Application对象
 */
@Keep
public class MainApplicationLike extends WCTinkerApplicationLike {

    /**
     * Set only by the constructor, so getInstance returns null before Tinker creates the delegate,
     * and getInstanceApplication would then throw.
     */
    private static MainApplicationLike instance;


    @Keep
    public MainApplicationLike(Application application, int tinkerFlags
        , boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime
        , long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
            applicationStartMillisTime, tinkerResultIntent);
        instance = this;
    }

    public static MainApplicationLike getInstance() {
        return instance;
    }

    public static Application getInstanceApplication() {
        return getInstance().getApplication();
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // A RuntimeException from MultiDex.install is swallowed, so startup goes on to set up
        // AppContextProvider.
        try {
            MultiDex.install(base);
        } catch (RuntimeException e) {
            // ignore
        }
        // This runs before onCreate, so the later init steps, such as initSkyLine reading user
        // info, find AppContextProvider ready. UserInfoProvider answers from SessionManager, and
        // SilentErrorCallback drops everything it receives.
        AppContextProvider.getInstance().init(getApplication(),
            new UserInfoProvider(), new SilentErrorCallback());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }


    public void init() {
        // Every step up to initCommonSdk runs in each process of the app, including secondary
        // ones.
        initTinker();
        initTrinity();
        //  数据埋点相关
        initMonitor();
        //  通用的sdk
        initCommonSdk(getApplication());

        // Other processes return here, so middleware, auth, tracking, routing, user center and
        // share registration happen only in the main process.
        if (!DeviceInfo.isMainProcess(getApplication())) {
            return;
        }

        initSdk(getApplication());
        setEnv();
    }


    private void initSdk(Application application) {
        initMiddleWares();
        AuthManager.getInstance().init();
        initSkyLine();
        initNeutron();
        initUserCenter();
        initShareSdk();
    }


    //  初始化中间件
    private void initMiddleWares() {
        MiddlewareManager.getInstance().register(new SessionMiddleware());
        MiddlewareManager.getInstance().register(new SchemeMiddleware());
        MiddlewareManager.getInstance().register(new LogMiddleware());
    }

    //  埋点数据初始化
    private void initSkyLine() {
        // If getUserInfo returns the UserInfoProvider registered in onBaseContextAttached,
        // isDebugMode is always false and the second server URL is used.
        boolean isDebug = AppContextProvider.getInstance().getUserInfo().isDebugMode();
        SkylineConfig config = new SkylineConfig();
        config.setLogEnabled(false);
        config.setProject("cfxy");
        // The release URL appends the project read back from config, so setProject must run before
        // this line. The debug URL has the project written into it.
        config.setServerUrl(isDebug ? "http://sensordata.staging.example/sensor/sa?project=cfxy"
            : "https://moblog.example/sensor/sa?project=" + config.getProject());
        SkylineTracker.init(config);
    }

    private void initShareSdk() {
        // TYPE_WEIXIN and TYPE_WEIXIN_CIRCLE each get their own WechatAuthInfo, built with the
        // same type they are registered under.
        AuthInfoRegister.getInstance().register(AuthType.TYPE_WEIXIN,
            new WechatAuthInfo((AuthType.TYPE_WEIXIN)));
        AuthInfoRegister.getInstance().register(AuthType.TYPE_WEIXIN_CIRCLE,
            new WechatAuthInfo((AuthType.TYPE_WEIXIN_CIRCLE)));
    }

    private void initNeutron() {
        NeutronManage.getInstance().updateRouterConfig();
    }

    private void initUserCenter() {
        UserCenterManager.getInstance().init();
        // All three login types, including TYPE_QQ and TYPE_SINA_WEIBO, are added as
        // WechatAuthInfo objects, each built with its own AuthType.
        UserCenterManager.getInstance().addAuthInfo(new WechatAuthInfo(AuthType.TYPE_QQ));
        UserCenterManager.getInstance().addAuthInfo(new WechatAuthInfo(AuthType.TYPE_WEIXIN));
        UserCenterManager.getInstance().addAuthInfo(new WechatAuthInfo(AuthType.TYPE_SINA_WEIBO));
        // The listener ignores loginType and extra and reads SessionManager again, so the session
        // decides the branch. When logged in, it posts LoginEvent on RxBus and tells
        // AppContextProvider. Otherwise it posts LogoutEvent, tells AppContextProvider and clears
        // the stored account.
        UserCenterManager.getInstance().setOnLoginStateChangedListener((loginType, extra) -> {
            if (SessionManager.getInstance().isLoggedIn()) {
                RxBus.getDefault().post(new LoginEvent());
                AppContextProvider.getInstance().onLogin();
            } else {
                RxBus.getDefault().post(new LogoutEvent());
                AppContextProvider.getInstance().onLogout();
                // Empty strings overwrite the saved account, the same clearing SettingActivity
                // does after a successful logout route.
                AccountStore.saveAccount("", "");
            }

        });
    }


    //  初始化一些通用的sdk
    private void initCommonSdk(Application application) {
        MultimediaManager.init(application);
        // A raw List of module classes, handed to AppContextProvider in this order: WebView, login
        // SDK, auth, NeutronBridge.
        List modules = new ArrayList<>();
        modules.add(WebViewModule.class);
        modules.add(LoginSdkModule.class);
        modules.add(AuthModule.class);
        modules.add(NeutronBridgeModule.class);
        AppContextProvider.getInstance().registerModules(modules);
    }

    private void initMonitor() {
        PrismClient.getInstance().init();
        PrismMonitor.getInstance().init();
    }

    private void initTrinity() {
        TrinityManager.init();
        TrinityInitializer.init();
    }

    //  Tinker相关
    private void initTinker() {
        PatchConfig.Builder builder = new PatchConfig.Builder();
        // Patch checking is off, results run in the foreground, and the process is not restarted
        // by force after a patch. HotPatchInstaller gets this delegate together with the built
        // config.
        builder.setCheckPatch(false).setRunResultOnForeground(true).setForceRestart(false);
        HotPatchInstaller.install(this, builder.build());
    }

    private void setEnv() {
    }


}
