/*
 * Stores a zoom flag per URL rule and applies it to the web view's settings on every URL override
 * check. The check returns false on every path.
 */
package com.android.lanrovan.webview.loading;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.loading.bridge.JsObjectProvider;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.ShouldOverrideMiddleware;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.registry.UrlRule;

public class SettingHandler extends PerViewRegistry<Boolean> {

    SettingHandler() {

    }

    @Override
    public MiddlewareMarker createBridge(UrlRule rule) {
        return new SettingBridge(rule);
    }


    private class SettingBridge implements ShouldOverrideMiddleware, JsObjectProvider {
        private final UrlRule rule;

        private SettingBridge(UrlRule rule) {
            this.rule = rule;
        }

        /**
         * Only a stored Boolean.TRUE turns zoom on. A false value, or no entry for the rule, turns
         * it off, so every override check sets zoom again.
         */
        @Override
        public boolean shouldOverride(WebViewContext context, String url, StopAction stop) {
            context.getWebView().getSetting().setSupportZoom(Boolean.TRUE.equals(get(rule)));
            return false;
        }

        @Override
        public UrlRule[] getJsObjects() {
            return new UrlRule[]{rule};
        }


    }
}
