/*
 * Describes a scheme/host/path rule used to key WebView settings, and tests whether one rule
 * covers another. parse and create normalize their input: a missing scheme or path becomes "*". An
 * all-wildcard rule is replaced by the shared AppDomainRule from WebViewRegistry, which matches
 * everything. matches checks equality first, then the app-wide rule, then asks UrlMatcher about
 * each part. Ordering uses hash codes only, so it says nothing about how specific a rule is.
 */
package com.android.wacai.webview.registry;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrovan.lib.common.app.AppContextProvider;

/**
 * 域名规则
 */
public class UrlRule implements Comparable<UrlRule> {

    private String scheme;
    private String host;
    private String path;

    /**
     * Compares by hashCode only, so two different rules with equal hashes compare as 0.
     */
    @Override
    public int compareTo(@NonNull UrlRule o) {
        return compareByHash(o);
    }

    UrlRule(String scheme, String host, String path) {
        this.host = host;
        this.path = path;
        this.scheme = scheme;
    }

    /**
     * 构造一个域名规则
     *
     * 兼容简单配置,当作host处理
     * "host"
     * 等同于
     * "*","host","*"
     *
     * 全局配置:
     * "*"
     * 等同于
     * "*", "*", "*"
     */
    public static UrlRule parse(String input) {
        if (input == null) {
            return null;
        }
        if (input.equals("*")) {
            return getAppDomain();
        }
        try {
            Uri uri = Uri.parse(input);
            if (!TextUtils.isEmpty(uri.getScheme())) {
                return fromUri(uri);
            }
            //简化的配置方式,当做host处理
            uri = Uri.parse(String.format("%s://%s", "*", input));
            return fromUri(uri);
        } catch (Exception e) {

        }
        return null;
    }

    private static UrlRule fromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A null path becomes "*"; create also turns an empty path into "*".
        String path = uri.getPath() == null ? "*" : uri.getPath();
        return create(uri.getScheme(), uri.getHost(), path);
    }

    public static UrlRule create(String scheme, String host, String path) {
        // A rule without a host is rejected with null.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        path = TextUtils.isEmpty(path) ? "*" : path;
        // Both all-wildcard forms, with an empty scheme or with a "*" scheme, return the
        // registry's shared rule instead of a new object.
        if (TextUtils.isEmpty(scheme) &&
                TextUtils.equals(host, "*") &&
                TextUtils.equals(path, "*")) {
            return getAppDomain();
        }
        if (TextUtils.equals(scheme, "*") &&
                TextUtils.equals(host, "*") &&
                TextUtils.equals(path, "*")) {
            return getAppDomain();
        }
        scheme = TextUtils.isEmpty(scheme) ? "*" : scheme;
        // A path containing # throws only in debug mode; otherwise the rule is kept with the #
        // left in its path.
        if (path.contains("#")) {
            //from debug
            if (AppContextProvider.getInstance().getUserInfo().isDebugMode()) {
                throw new RuntimeException("path不支持设置#规则:" + path);
            }
        }
        return new UrlRule(scheme, host, path);
    }

    /**
     * 判断检测的UrlRule又没有被自己包括
     */
    public boolean matches(UrlRule other) {
        if (other == null) {
            return false;
        }
        //equals
        if (this.equals(other)) {
            return true;
        }
        // The app-wide rule covers every non-null rule.
        if (this instanceof AppDomainRule) {
            return true;
        }
        // All three parts must match; the wildcard handling for each part is done by UrlMatcher.
        return UrlMatcher.matchScheme(this.scheme, other.scheme) &&
                UrlMatcher.matchHost(this.host, other.host) &&
                UrlMatcher.matchPath(this.path, other.path);
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // Because classes are compared, an AppDomainRule never equals a plain UrlRule whose three
        // parts are also "*".
        if (o == null || getClass() != o.getClass()) return false;

        UrlRule urlRule = (UrlRule) o;

        if (scheme != null ? !scheme.equals(urlRule.scheme) : urlRule.scheme != null) return false;
        if (host != null ? !host.equals(urlRule.host) : urlRule.host != null) return false;
        return path != null ? path.equals(urlRule.path) : urlRule.path == null;

    }

    @Override
    public int hashCode() {
        int result = scheme != null ? scheme.hashCode() : 0;
        result = 31 * result + (host != null ? host.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    /**
     * Reads the rule held by the WebViewRegistry singleton, so the first call here creates the
     * registry.
     */
    public static AppDomainRule getAppDomain() {
        return WebViewRegistry.getInstance().getConfig();
    }

    public int compareByHash(@NonNull UrlRule o) {
        long thisVal = this.hashCode();
        long anotherVal = o.hashCode();
        // Uses comparisons instead of subtracting the hashes, so hashes of opposite sign cannot
        // overflow the result.
        return (thisVal > anotherVal ? 1 : (thisVal == anotherVal ? 0 : -1));
    }

    /**
     * 是不是全局配置
     */
    public boolean isAppDomain() {
        // True only for an AppDomainRule whose parts are all "*", because equals also compares
        // classes.
        return this.equals(getAppDomain());
    }

    /**
     * App-wide rule with all three parts set to "*". Its overrides simply delegate to the parent's
     * behaviour.
     */
    public static class AppDomainRule extends UrlRule {

        @Override
        public int compareTo(@NonNull UrlRule o) {
            return super.compareByHash(o);
        }

        AppDomainRule() {
            super("*", "*", "*");
        }

        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            return "AppDomain{}";
        }
    }

}
