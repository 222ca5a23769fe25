/*
 * Dagger-style injector that fills a WebViewRegistry through WebViewRegistryAccessor.
 * builder().build() creates it, and construction wraps each handler factory singleton in
 * DoubleCheck. Because of that wrapping, one injector hands the same handler objects to every
 * registry it injects. inject then sets the registry's view factory, click handler and reload
 * handler from three of these providers.
 */
package com.android.wacai.webview.di.component;

import com.android.wacai.webview.registry.WebViewRegistry;
import com.android.wacai.webview.registry.WebViewRegistryAccessor;
import com.android.lanrovan.webview.loading.CallbackHandler;
import com.android.lanrovan.webview.loading.CallbackHandlerFactory;
import com.android.lanrovan.webview.loading.LoadingProviderHandler;
import com.android.lanrovan.webview.loading.LoadingProviderHandlerFactory;
import com.android.lanrovan.webview.loading.LoadingViewHandler;
import com.android.lanrovan.webview.loading.LoadingViewHandlerFactory;
import com.android.lanrovan.webview.loading.SettingHandler;
import com.android.lanrovan.webview.loading.SettingHandlerFactory;

import javax.inject.Provider;

/**
 * WebViewInjectorImpl implements WebViewInjector
 */
public final class WebViewInjectorImpl implements WebViewInjector {

    /**
     * Each provider is built once, in initProviders, from the matching singleton factory.
     */
    private Provider<SettingHandler> settingHandlerProvider;
    private Provider<LoadingViewHandler> loadingViewHandlerProvider;
    private Provider<LoadingProviderHandler> loadingProviderHandlerProvider;
    private Provider<CallbackHandler> callbackHandlerProvider;

    /**
     * Providers are set here once, so inject can run any number of times afterwards.
     */
    private WebViewInjectorImpl(Builder builder) {
        initProviders(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder carries no state, so every injector is wired from the same factory singletons, each
     * passed through dagger.internal.DoubleCheck.provider.
     */
    private void initProviders(final Builder builder) {
        // DoubleCheck caches the first get(), so each handler is created on the first inject and
        // reused after it; a second injector keeps its own cache.
        this.settingHandlerProvider = dagger.internal.DoubleCheck.provider(SettingHandlerFactory.getInstance());
        this.loadingViewHandlerProvider = dagger.internal.DoubleCheck.provider(LoadingViewHandlerFactory.getInstance());
        this.loadingProviderHandlerProvider = dagger.internal.DoubleCheck.provider(LoadingProviderHandlerFactory.getInstance());
        this.callbackHandlerProvider = dagger.internal.DoubleCheck.provider(CallbackHandlerFactory.getInstance());
    }

    @Override
    public void inject(WebViewRegistry target) {
        injectAll(target);
    }

    private WebViewRegistry injectAll(WebViewRegistry target) {
        // The SettingHandler goes to setViewFactory, the LoadingViewHandler to setClickHandler and
        // the LoadingProviderHandler to setReloadHandler.
        WebViewRegistryAccessor.setViewFactory(target, settingHandlerProvider.get());
        WebViewRegistryAccessor.setClickHandler(target, loadingViewHandlerProvider.get());
        WebViewRegistryAccessor.setReloadHandler(target, loadingProviderHandlerProvider.get());

        // inject discards this return value.
        return target;
    }


    /**
     * Has no setters, so build() just creates an injector.
     */
    public static final class Builder {

        private Builder() {
        }

        public WebViewInjector build() {
            return new WebViewInjectorImpl(this);
        }
    }
}
