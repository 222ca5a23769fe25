/*
 * Lazily created singleton that holds the app-wide AppDomainRule and three handlers supplied by
 * dependency injection. The constructor injects the handlers through ComponentHolder before
 * initDefaults runs, because initDefaults registers defaults on them under the app-wide rule.
 * Those defaults are false for the setting handler, the error page provider, and a
 * DefaultLoadingController. reload2 refreshes all three handlers under the app-wide rule.
 */
package com.android.wacai.webview.registry;

import com.android.wacai.webview.inject.component.ComponentHolder;
import com.android.lanrovan.webview.loading.DefaultLoadingController;
import com.android.lanrovan.webview.loading.LoadingProviderHandler;
import com.android.lanrovan.webview.loading.LoadingViewHandler;
import com.android.lanrovan.webview.loading.SettingHandler;

/**
 * webview注册,提供主体应用的一些配置访问
 */
public class WebViewRegistry {

    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile WebViewRegistry instance;
    //全局的展示规则访问
    private final UrlRule.AppDomainRule config;


    /**
     * Package-private so that WebViewRegistryAccessor can set them. They must be set before
     * initDefaults dereferences them.
     */
    SettingHandler viewFactory;
    LoadingViewHandler clickHandler;
    LoadingProviderHandler reloadHandler;

    private WebViewRegistry() {
        ComponentHolder.getInstance().getComponent().inject(this);
        //全局配置，影响全部
        this.config = new UrlRule.AppDomainRule();
        initDefaults();
    }

    private void initDefaults() {
        viewFactory.put(config, false);
        clickHandler.put(config, ErrorViewFactory.getInstance());
        reloadHandler.put(config, new DefaultLoadingController());
    }

    public static WebViewRegistry getInstance() {
        if (instance == null) {
            synchronized (WebViewRegistry.class) {
                if (instance == null) {
                    instance = new WebViewRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 刷新全局appdomain下的配置
     */
    public void reload2() {
        // UrlRule.getAppDomain returns this singleton's config, so each refresh targets the same
        // rule used by initDefaults.
        reloadHandler.refresh(UrlRule.getAppDomain());
        viewFactory.refresh(UrlRule.getAppDomain());
        clickHandler.refresh(UrlRule.getAppDomain());
    }

    /**
     * helper for config
     */
    UrlRule.AppDomainRule getConfig() {
        return config;
    }
}
