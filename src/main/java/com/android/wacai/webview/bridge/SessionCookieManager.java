/*
 * Writes login token cookies and a session_id cookie into the WebView engine's cookie store for
 * every host HostWhiteListManager currently holds. The singleton is built when the class
 * initializes; its constructor sets session_id and registers listeners so that a session change or
 * a finished white-list download rewrites it. syncCookies writes four token cookies per host, then
 * session_id, and flushes; clearCookies blanks the token cookies; isCookieValid checks that all
 * four are present on every host. Every operation reads the host list at call time, so hosts
 * loaded later get token cookies only on the next sync.
 */
package com.android.wacai.webview.bridge;

import android.text.TextUtils;

import com.android.wacai.webview.WebViewSdk;
import com.lanrovan.android.point.PointSdk;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.common.app.UserInfoSource;

/**
 * Cookie管理类（单例）
 * <p>
 * 同步cookie到webview供前端获取登录身份
 */
public class SessionCookieManager {

    /**
     * Created eagerly, so PointSdk and HostWhiteListManager are called during class
     * initialization.
     */
    private static SessionCookieManager instance = new SessionCookieManager();

    private SessionCookieManager() {
        // If no hosts are loaded yet, this writes nothing and only flushes.
        setCookieForAllHosts("session_id", PointSdk.getInstance().getSessionId());
        PointSdk.getInstance().addSessionListener(SessionIdListener.create(this));
        // Each successful white-list download rewrites session_id across the new host set.
        HostWhiteListManager.getInstance().addListener(SessionIdRefresher.create(this));
    }

    public static SessionCookieManager getInstance() {
        return instance;
    }

    /**
     * 监听下载HostWhiteListManager的下载成功事件
     */
    public void listenForWhiteList() {
        // Adds a listener that syncs token cookies after each download; calling this twice
        // registers two listeners, so each download then syncs twice.
        HostWhiteListManager.getInstance().addListener(
                LoginSyncCallback.create(this));
    }

    /**
     * 同步cookie到webView--所有白名单的host
     */
    public synchronized void syncCookies() {
        // Returns while logged out, so nothing is written or flushed.
        UserInfoSource userInfo = AppContextProvider.getInstance().getUserInfo();
        if (!userInfo.isLoggedIn()) {
            return;
        }

        userInfo = AppContextProvider.getInstance().getUserInfo();
        // The same token goes under four cookie names per host, e.g. token T gives wctk=T,
        // access_token=T, X-Access-Token=T and X-ACCESS-TOKEN=T.
        for (String host : HostWhiteListManager.getInstance().getHosts()) {
            String cookie = "";
            cookie = String.format("%s=%s", "wctk", userInfo.getToken());
            putCookie(host, cookie);
            //token
            cookie = String.format("%s=%s", "access_token", userInfo.getToken());
            putCookie(host, cookie);

            cookie = String.format("%s=%s", "X-Access-Token", userInfo.getToken());
            putCookie(host, cookie);
            cookie = String.format("%s=%s", "X-ACCESS-TOKEN", userInfo.getToken());
            putCookie(host, cookie);
        }

        // setCookieForAllHosts flushes on its own, so the store is flushed once here and once more
        // below.
        setCookieForAllHosts("session_id", PointSdk.getInstance().getSessionId());

        flushCookies();
    }

    /**
     * 清空并将Cookie值为空的Cookie同步到WebView
     */
    public synchronized void clearCookies() {
        // Token cookies are overwritten with empty values rather than removed, and session_id is
        // left untouched.
        for (String host : HostWhiteListManager.getInstance().getHosts()) {
            putCookie(host, "wctk=");
            putCookie(host, "access_token=");
            putCookie(host, "X-Access-Token=");
            putCookie(host, "X-ACCESS-TOKEN=");
        }
        flushCookies();
    }

    /**
     * Writes key=value to every current host and then flushes, e.g. session_id with abc gives
     * session_id=abc.
     */
    final void setCookieForAllHosts(String key, String value) {
        String[] hosts = HostWhiteListManager.getInstance().getHosts();
        for (String host : hosts) {
            String cookie = key + "=" + value;
            putCookie(host, cookie);
        }
        flushCookies();
    }

    /**
     * 将单条Cookie同步到WebView
     *
     * @param host   字串类型host,
     * @param cookie Cookie,格式是 k=v
     */
    public void putCookie(final String host, String cookie) {
        // Appends a leading-dot domain, e.g. host a.example with k=v is stored as
        // k=v;domain=.a.example.
        WebViewSdk.getEngine().getCookieManager().setCookie(host, cookie
                + ";domain=." + host);
    }

    /**
     * 刷入
     */
    public void flushCookies() {
        WebViewSdk.getEngine().getCookieManager().flush();
    }

    /**
     * 当前WebView中的Cookie是否合法--是否同步了WebView中的Cookie
     */
    public Boolean isCookieValid() {
        // Logged-out users always get false.
        UserInfoSource userInfo = AppContextProvider.getInstance().getUserInfo();
        if (!userInfo.isLoggedIn()) {
            return false;
        }

        Boolean result = true;
        String[] hosts = HostWhiteListManager.getInstance().getHosts();
        for (String host : hosts) {
            String cookies = WebViewSdk.getEngine().getCookieManager().getCookie(host);
            // A host with no cookies at all fails the check at once.
            if (TextUtils.isEmpty(cookies)) {
                return false;
            }
            // All four token cookies must appear for every host; the first host missing any of
            // them returns false.
            result &= cookies.contains(String
                    .format("%s=%s", "wctk", AppContextProvider.getInstance().getUserInfo().getToken()));

            result &= cookies.contains(String
                    .format("%s=%s", "X-Access-Token", AppContextProvider.getInstance().getUserInfo().getToken()));
            result &= cookies.contains(String
                    .format("%s=%s", "X-ACCESS-TOKEN", AppContextProvider.getInstance().getUserInfo().getToken()));

            result &= cookies.contains(
                    String.format("%s=%s", "access_token", AppContextProvider.getInstance().getUserInfo().getToken()));

            if (!result) {
                return false;
            }
        }
        // With no hosts the loop is skipped, so a logged-in user gets true.
        return result;
    }

    /**
     * 读取cookie
     *
     * @param host String类型的host
     * @return 可能为null，否则是值
     */
    public String getCookie(final String host) {
        return WebViewSdk.getEngine().getCookieManager().getCookie(host);
    }
}
