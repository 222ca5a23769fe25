/*
 * Public setters that let code outside the registry package assign WebViewRegistry's
 * package-private handler fields. The injection invoked in the registry's constructor is one such
 * caller. Each setter simply overwrites the field on the given registry, with no other effect.
 */
package com.android.wacai.webview.registry;

import com.android.lanrovan.webview.loading.LoadingProviderHandler;
import com.android.lanrovan.webview.loading.LoadingViewHandler;
import com.android.lanrovan.webview.loading.SettingHandler;

public final class WebViewRegistryAccessor {

    public static void setViewFactory(WebViewRegistry registry, SettingHandler viewFactory) {
        registry.viewFactory = viewFactory;
    }

    public static void setClickHandler(WebViewRegistry registry, LoadingViewHandler clickHandler) {
        registry.clickHandler = clickHandler;
    }

    public static void setReloadHandler(WebViewRegistry registry, LoadingProviderHandler reloadHandler) {
        registry.reloadHandler = reloadHandler;
    }
}
