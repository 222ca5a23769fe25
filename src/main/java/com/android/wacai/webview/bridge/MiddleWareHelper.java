package com.android.wacai.webview.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.wacai.webview.LifecycleEvent;
import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.app.WacWebViewActivity;
import com.android.wacai.webview.app.WacWebViewFragment;
import com.android.wacai.webview.h.nav.UrlParamUtils;
import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.wacai.webview.service.ServiceLocator;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.result.NeutronResultHelper;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.NeutronBridge;
import com.lanrovan.android.neutronbridge.NeutronBridgeUtils;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.link.LinkChecker;
import com.lanrovan.lib.link.router.LinkRouter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MiddleWareHelper {

    /**
     * Filled once by initPredicates; isInterceptedUrl returns true as soon as any entry matches.
     */
    private static List<Func1<Uri, Boolean>> predicates = new ArrayList<>();

    /**
     * Starts login at once and queues a RESUME task: a user now logged in gets the current URL, or
     * the original one when none is current, reloaded; a user still logged out on a page with no
     * current URL has the page finished.
     */
    public static void setupResumeHandler(final WebViewContext context) {
        startLogin(context);
        context.getWebView().getTaskManager().enqueue(LifecycleEvent.RESUME, new PendingTaskManager.PendingTask() {
            @Override
            public void run() {
                if (AppContextProvider.getInstance().getUserInfo().isLoggedIn()) {
                    String existUrl = context.getWebView().getCurrentUrl();
                    if (TextUtils.isEmpty(existUrl)) {
                        existUrl = context.getWebView().getOriginalUrl();
                    }
                    // Drops the need_login query parameter before the reload.
                    existUrl = UrlParamUtils.removeQueryParam(existUrl, "need_login");
                    context.getWebView().loadUrl(existUrl, null);
                } else {
                    if (TextUtils.isEmpty(context.getWebView().getCurrentUrl())) {
                        context.getHost().finishPage();
                    }
                }
            }
        });
    }

    /**
     * Logged in: ResumeAction runs now and routes the URL. Otherwise login starts and the same
     * action waits for the next RESUME, where it checks login again before routing.
     */
    public static void routeWhenLoggedIn(WebViewContext context, String url, INeutronCallBack callback) {
        PendingTaskManager.PendingTask action = ResumeAction.create(context, url, callback);
        if (AppContextProvider.getInstance().getUserInfo().isLoggedIn()) {
            action.run();
        } else {
            startLogin(context);
            context.getWebView().getTaskManager().enqueue(LifecycleEvent.RESUME, action);
        }
    }

    /**
     * Same gating as routeWhenLoggedIn, but the deferred task is NeutronCallbackAction.
     */
    public static void routeAfterLogin(WebViewContext context, String url, INeutronCallBack callback) {
        PendingTaskManager.PendingTask action = NeutronCallbackAction.of(context, url, callback);
        if (AppContextProvider.getInstance().getUserInfo().isLoggedIn()) {
            action.run();
        } else {
            startLogin(context);
            context.getWebView().getTaskManager().enqueue(LifecycleEvent.RESUME, action);
        }
    }

    /**
     * For a logged-out user this returns without routing and without calling the callback.
     */
    static void routeHttpUrlIfLoggedIn(WebViewContext context, String url, INeutronCallBack callback) {
        if (!AppContextProvider.getInstance().getUserInfo().isLoggedIn()) {
            return;
        }
        routeHttpUrl(context, url, callback);
    }

    /**
     * Http(s) URLs with no native handler, and URLs an interception predicate matches, load in the
     * current WebView; every other URL goes to dispatchUrl.
     */
    public static void routeUrl(WebViewContext webViewContext, String url, INeutronCallBack callback) {
        if ((isHttpUrl(url) && !isSupportedUrl(url)) || isInterceptedUrl(url)) {
            webViewContext.getWebView().loadUrl(url, null);
        } else {
            dispatchUrl(webViewContext, url, callback);
        }
    }

    public static boolean isInterceptedUrl(String url) {
        // The lock keeps concurrent first callers from both filling the list, which would add
        // every predicate twice.
        synchronized (MiddleWareHelper.class) {
            if (predicates.isEmpty()) {
                initPredicates();
            }
        }
        // An exception from parsing or from any predicate counts as not intercepted.
        try {
            Uri uri = Uri.parse(url);
            for (Func1<Uri, Boolean> func : predicates) {
                if (func.call(uri)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private static void initPredicates() {
        if (predicates.isEmpty()) {
            predicates.add(UserUriFunc.getInstance());
            predicates.add(ViewUriFunc.getInstance());
            predicates.add(WebUriFunc.getInstance());
            predicates.add(ShareUriFunc.getInstance());
            predicates.add(ImageUriFunc.getInstance());
            predicates.add(FileUriFunc.getInstance());
            predicates.add(UriPredicate.getInstance());
            predicates.add(PageUriFunc.getInstance());
            predicates.add(QueryUriFunc.getInstance());
            predicates.add(RouteUriFunc.getInstance());
        }
    }

    /**
     * Unlike routeUrl, an unsupported http(s) URL opens in a new web view screen that carries the
     * source id, not in the current WebView.
     */
    public static void routeHttpUrl(WebViewContext webViewContext, String url, INeutronCallBack callback) {
        if (isHttpUrl(url) && !isSupportedUrl(url)) {
            openWithSourceId(webViewContext.getHost(), url);
        } else {
            dispatchUrl(webViewContext, url, callback);
        }
    }

    /**
     * A registered logout service takes precedence; otherwise the Observable is created from
     * WebViewLoadAction for this context.
     */
    public static Observable<Boolean> logout(WebViewContext context) {
        if (ServiceLocator.getLogoutService() != null) {
            return ServiceLocator.getLogoutService().logout(context.getHost().getActivity());
        }
        return Observable.create(WebViewLoadAction.of(context));
    }

    /**
     * 通过Neutron路由退出登录，结果回传给subscriber
     */
    static void performLogout(WebViewContext context, final Subscriber<? super Boolean> subscriber) {
        // Emits one value and then completes: false when the logout route is unsupported or
        // reports an error, true when it finishes.
        if (!isSupportedUrl("nt://sdk-user/logout")) {
            Log.w("MiddleWareHelper", "failed to doLogout");
            subscriber.onNext(false);
            subscriber.onCompleted();
            return;
        }
        dispatchUrl(context, "nt://sdk-user/logout", new INeutronCallBack() {
            @Override
            public void onDone(String param) {
                subscriber.onNext(true);
                subscriber.onCompleted();
            }

            @Override
            public void onError(NeutronError error) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * With a login service, any emitted result triggers a cookie sync, even false, because
     * onLoginResult ignores its argument; syncCookies itself does nothing while the user is logged
     * out.
     */
    public static void startLogin(final WebViewContext webViewContext) {
        if (ServiceLocator.getLoginService() != null) {
            ServiceLocator.getLoginService().login(webViewContext.getHost().getActivity())
                    .subscribe(new SimpleSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            onLoginResult((Boolean) result);
                        }

                        public void onLoginResult(Boolean success) {
                            SessionCookieManager.getInstance().syncCookies();
                        }
                    });
        } else {
            // Without a service, tries the nt login route; if dispatchUrl reports it unsupported,
            // falls back to a link-router login URL with no callback.
            if (!dispatchUrl(webViewContext, "nt://sdk-user/login", new INeutronCallBack() {
                @Override
                public void onDone(String param) {
                    SessionCookieManager.getInstance().syncCookies();
                }

                @Override
                public void onError(NeutronError error) {
                }
            })) {
                routeWithoutCallback(webViewContext, "lanrovan://login");
            }
        }
    }

    /**
     * Returns dispatchUrl's result; the route's done and error events are ignored.
     */
    public static boolean routeWithoutCallback(WebViewContext context, String url) {
        return dispatchUrl(context, url, new INeutronCallBack() {
            @Override
            public void onDone(String param) {

            }

            @Override
            public void onError(NeutronError error) {

            }
        });
    }

    /**
     * Maps Neutron done and error onto the JS callback's success and fail, passing the error's
     * code and message.
     */
    public static boolean routeWithCallback(WebViewContext webViewContext, String command, final JsCallback callback) {
        return dispatchUrl(webViewContext, command, new INeutronCallBack() {
            @Override
            public void onDone(String param) {
                callback.success(param);
            }

            @Override
            public void onError(NeutronError error) {
                callback.fail(error.getCode(), error.getMessage());
            }
        });
    }

    public static boolean dispatchUrl(WebViewContext webViewContext, String url, INeutronCallBack callback) {
        // The bridge binds to the activity when it is a WacWebViewActivity, else to the host when
        // it is a WacWebViewFragment, else to the activity again.
        if (isNeutronUrl(url)) {
            if (!isSupportedUrl(url)) {
                return false;
            }
            (webViewContext.getHost().getActivity() instanceof WacWebViewActivity
                    ? NeutronBridge.with(webViewContext.getHost().getActivity())
                    : webViewContext.getHost() instanceof WacWebViewFragment
                    ? NeutronBridge.with((WacWebViewFragment) webViewContext.getHost())
                    : NeutronBridge.with(webViewContext.getHost().getActivity()))
                    .route(url, webViewContext.getHost().getActivity(), callback);
        } else {
            // LinkRouter.open reports failure with a negative result, e.g. -1 makes this return
            // false, while zero or more returns true.
            int result = LinkRouter.open(webViewContext.getHost().getActivity(), url, null);
            return !(result < 0);
        }
        // A supported Neutron URL returns true once routed, whatever the route later reports to
        // its callback.
        return true;
    }

    /**
     * Copies NEUTRON_SOURCE_ID from the hosting activity's intent into the new web view intent
     * when present and non-empty.
     */
    public static void openWithSourceId(WebViewHost host, String url) {
        Intent sourceIntent = host.getActivity().getIntent();
        Intent intent = createWebViewIntent(host.getActivity(), url);
        String source = sourceIntent.getStringExtra("NEUTRON_SOURCE_ID");
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("NEUTRON_SOURCE_ID", source);
        }
        host.startActivity(intent);
    }

    /**
     * Supported commands are dispatched; an unsupported http(s) command opens a new web view
     * through NeutronResultHelper so the callback can receive its result; any other command is
     * ignored and the callback never runs.
     */
    public static void routeWithFallback(final WebViewContext context, String command, final INeutronCallBack callback) {
        if (isSupportedUrl(command)) {
            dispatchUrl(context, command, callback);
        } else if (isHttpUrl(command)) {
            final Activity activity = context.getHost().getActivity();
            Intent intent = createWebViewIntent(activity, command);

            NeutronResultHelper.getInstance().startActivity(activity, callback, intent);
        }
    }

    /**
     * The URL always goes under from_url; post_data is added only when data is non-null.
     */
    public static Intent createWebViewIntentWithPost(Context context, String url, byte[] data) {
        Intent intent = new Intent(context, WacWebViewActivity.class);
        intent.putExtra("from_url", url);
        if (data == null) {
            return intent;
        }
        intent.putExtra("post_data", data);
        return intent;
    }

    public static Intent createWebViewIntent(Context context, String url) {
        return createWebViewIntentWithPost(context, url, null);
    }


    public static boolean isHttpUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    public static boolean isNtUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return "nt".equals(Uri.parse(url).getScheme());
    }

    /**
     * Whether a URL counts as Neutron depends on the schemes NeutronManage allows, not on nt
     * alone; empty input returns false.
     */
    public static boolean isNeutronUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return NeutronManage.getInstance().isSchemeAllowed(uri.getScheme());
    }

    /**
     * Each handle*Uri method matches one host under the scheme that isAction tests.
     */
    static boolean handleUserUri(Uri uri) {
        return isAction(uri, "user");
    }

    static boolean handleViewUri(Uri uri) {
        return isAction(uri, "view");
    }

    static boolean handleWebUri(Uri uri) {
        return isAction(uri, "web");
    }

    static boolean handleShareUri(Uri uri) {
        return isAction(uri, "share");
    }

    static boolean handleImageUri(Uri uri) {
        return isAction(uri, "image");
    }

    static boolean handleFileUri(Uri uri) {
        return isAction(uri, "file");
    }

    static boolean handlePageUri(Uri uri) {
        return isAction(uri, "page");
    }

    static boolean handleQueryUri(Uri uri) {
        return isAction(uri, "query");
    }

    static boolean handleRouteUri(Uri uri) {
        return isAction(uri, "route");
    }

    /**
     * A lanrovan://host action the page handles itself, like lanrovan://close.
     */
    private static boolean isAction(Uri uri, String host) {
        // Scheme and host are compared case-insensitively, so an upper-case host such as USER
        // still matches user.
        return "lanrovan".equalsIgnoreCase(uri.getScheme()) && host.equalsIgnoreCase(uri.getHost());
    }

    public static boolean isFileUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("file:///");
    }

    /**
     * 判断是否支持
     *
     * @param url url
     * @return 是否支持
     */
    public static boolean isSupportedUrl(String url) {
        // Neutron URLs are checked by NeutronBridgeUtils and all others by LinkChecker, the same
        // split dispatchUrl uses to pick a router.
        if (isNeutronUrl(url)) {
            return NeutronBridgeUtils.isSupported(url);
        } else {
            return LinkChecker.isSupported(url);
        }
    }
}
