/*
 * Keeps WebViewOptions per URL rule and, through a view-middleware bridge built for each rule,
 * applies the options stored for that rule to the host's controller when the view step runs. The
 * lookup happens on every run, so options put after the bridge is registered still take effect.
 */
package com.android.lanrovan.webview.loading;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewOptions;
import com.android.lanrovan.webview.loading.bridge.JsObjectProvider;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.middleware.ViewMiddleware;
import com.android.wacai.webview.registry.UrlRule;

public class CallbackHandler extends PerViewRegistry<WebViewOptions> {
    CallbackHandler() {

    }

    @Override
    public MiddlewareMarker createBridge(UrlRule rule) {
        return new CallbackBridge(rule);

    }


    private class CallbackBridge implements ViewMiddleware, JsObjectProvider {
        private final UrlRule rule;

        private CallbackBridge(UrlRule rule) {
            this.rule = rule;
        }


        @Override
        public UrlRule[] getJsObjects() {
            return new UrlRule[]{rule};
        }


        /**
         * The options step never stops the chain: next.proceed() runs whatever dispatch found,
         * including when nothing is stored for the rule.
         */
        @Override
        public void handleView(WebViewContext context, StopAction stop, NextAction next) {
            dispatch(context);
            next.proceed();

        }

        /**
         * Returns false on every path, and handleView ignores the result. It skips quietly when no
         * options exist for the rule or the host has no controller.
         */
        private boolean dispatch(WebViewContext context) {
            WebViewOptions options = get(rule);
            if (options == null) {
                return false;
            }
            if (context.getHost().getController() == null) {
                return false;
            }
            context.getHost().getController().configure(context, options);
            return false;
        }


    }
}
