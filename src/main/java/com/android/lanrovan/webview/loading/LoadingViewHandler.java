/*
 * Keeps a LoadingViewProvider per URL rule and, during the view step, hands the host a header-view
 * supplier that builds the view from that rule's provider.
 */
package com.android.lanrovan.webview.loading;

import android.view.View;

import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.loading.bridge.JsObjectProvider;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.middleware.ViewMiddleware;
import com.android.wacai.webview.registry.UrlRule;

public class LoadingViewHandler extends PerViewRegistry<LoadingViewProvider> {

    LoadingViewHandler() {
        super();
    }

    @Override
    public MiddlewareMarker createBridge(UrlRule rule) {
        return new LoadingViewBridge(rule);
    }

    /**
     * Returns null when no provider is stored for the rule, and otherwise returns whatever the
     * provider builds for this context.
     */
    private View findLoadingView(WebViewContext context, UrlRule rule) {
        LoadingViewProvider provider = get(rule);
        if (provider == null) {
            return null;
        }
        return provider.createView(context);
    }

    class LoadingViewBridge implements ViewMiddleware, JsObjectProvider {
        final UrlRule rule;

        private LoadingViewBridge(UrlRule rule) {
            this.rule = rule;
        }

        /**
         * The provider is looked up inside the lambda rather than here, so a put made after this
         * step still changes the view the host gets. The lambda captures the context from this
         * call.
         */
        @Override
        public void handleView(final WebViewContext context, StopAction stop, NextAction next) {
            // The host builds the view from the provider when it shows the error page, so the chain
            // proceeds without waiting for it.
            context.getHost().setHeaderView(() -> findLoadingView(context, rule));
            next.proceed();
        }

        @Override
        public UrlRule[] getJsObjects() {
            return new UrlRule[]{rule};
        }
    }
}
