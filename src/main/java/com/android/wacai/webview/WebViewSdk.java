/*
 * Sets up the web view module once per process and opens web pages. init creates the engine,
 * stores the default viewport, registers the h5 route handlers, installs a token refresher if no
 * host info updater exists, and starts cookie and host whitelist handling. It then registers
 * middlewares and reloads the registry, and finally checks that the file provider is declared.
 * registerJsHandlers adds the tel URL middleware and the post middlewares at most once, guarded by
 * initialized.
 */
package com.android.wacai.webview;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.util.Log;

import com.android.wacai.webview.bridge.HostWhiteListManager;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.wacai.webview.bridge.SessionCookieManager;
import com.android.wacai.webview.bridge.TokenRefresher;
import com.android.wacai.webview.middleware.BooleanMiddlewareAdapter;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.wacai.webview.middleware.MiddlewareRegistry;
import com.android.wacai.webview.h.nav.UrlParamUtils;
import com.android.wacai.webview.registry.WebViewRegistry;
import com.android.wacai.webview.router.ActivityRouteHandler;
import com.android.wacai.webview.router.FragmentRouteHandler;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.rxactivityresult.RxActivityResultInitializer;
import com.lanrovan.lib.common.app.AppContextProvider;

public class WebViewSdk {

    private static boolean initialized;

    private static WebViewEngine factory;


    public static void init(Application application) {
        // The engine also acts as the init guard: once it exists, later calls return here.
        if (factory != null) return;
        RxActivityResultInitializer.init(application);
        factory = new WebViewEngine();
        // A page still below maxProgress after timeout ms shows the error view.
        ViewportHolder.Viewport viewport = new ViewportHolder.Viewport();
        viewport.timeout = 10000;
        viewport.maxProgress = 80;
        ViewportHolder.getInstance().setViewport(viewport);
        registerRouteHandlers();
        // An updater already installed is kept; TokenRefresher is installed only when none exists.
        if (AppContextProvider.getInstance().getHostInfoUpdater() == null) AppContextProvider.getInstance().setHostInfoUpdater(new TokenRefresher());

        SessionCookieManager.getInstance().listenForWhiteList();
        HostWhiteListManager.getInstance().reload();

        // The general middlewares go in before registerJsHandlers adds the tel middleware through
        // registerFirst and then appends the post middlewares.
        MiddlewareManager.getInstance().register(MiddlewareRegistry.getMiddlewares());
        registerJsHandlers();

        WebViewRegistry.getInstance().reload2();
        checkFileProvider(application);
    }

    public static void registerJsHandlers() {
        // Public and callable on its own; the flag stops a second call from registering the same
        // middlewares twice.
        if (!initialized) {

            // 匹配的url交给页面的onUrlLoad处理
            MiddlewareManager.getInstance().registerFirst(new BooleanMiddlewareAdapter() {
                @Override
                public boolean shouldOverride(WebViewContext context, String url) {
                    // A tel URL is passed to the page's onUrlLoad JS handler and reported as
                    // overridden by returning true; any other URL returns false and continues to
                    // the next middleware.
                    if (UrlParamUtils.isTelUrl(url)) {
                        context.getWebView().getJsBridge().callJs("onUrlLoad", url);
                        return true;
                    }

                    return false;
                }
            });

            MiddlewareManager.getInstance().register(MiddlewareRegistry.getPostMiddlewares());
            initialized = true;
        }

    }

    public static void open(Context context, String url, byte[] body) {
        context.startActivity(MiddleWareHelper.createWebViewIntentWithPost(context, url, body));
    }

    public static void open(Context context, String url) {
        // Opens the page without a POST body.
        open(context, url, null);
    }

    private static void registerRouteHandlers() {
        NeutronManage.getInstance().registerTargetHandler("h5", new ActivityRouteHandler());
        NeutronManage.getInstance().registerViewHandler("h5", new FragmentRouteHandler());
    }

    /**
     * Null until init has run.
     */
    public static WebViewEngine getEngine() {
        return factory;
    }

    private static void checkFileProvider(Application application) {
        // resolveContentProvider returns null when no provider with this authority is declared;
        // that case is only logged.
        ProviderInfo ret = application.getPackageManager().resolveContentProvider(FileUriHelper.authority, PackageManager.GET_META_DATA);
        if (ret == null) {
            Log.e("WebViewSDK", "Planck File Provider not exist!");
        }
    }
}
