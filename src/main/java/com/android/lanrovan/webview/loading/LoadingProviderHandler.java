/*
 * Keeps one LoadingController per URL rule and, through a bridge for each rule, installs the
 * controller's title bar on the host during the view step. The bridge calls the controller's
 * dismiss on the simple-middleware step. put keeps a controller aligned TOP from being replaced by
 * one that is not.
 */
package com.android.lanrovan.webview.loading;

import com.android.wacai.webview.TitleBar;
import com.android.wacai.webview.TitleBar.TitleGravity;
import com.android.wacai.webview.WebViewContext;
import com.android.lanrovan.webview.loading.bridge.JsObjectProvider;
import com.android.wacai.webview.middleware.MiddlewareMarker;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.SimpleMiddleware;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.middleware.ViewMiddleware;
import com.android.wacai.webview.registry.UrlRule;

public class LoadingProviderHandler extends PerViewRegistry<LoadingController> {
    /**
     * Fallback used when a controller reports a null alignment, and it is only ever CENTER here.
     */
    private TitleGravity alignment;

    LoadingProviderHandler() {
        this.alignment = TitleGravity.CENTER;
    }


    @Override
    public MiddlewareMarker createBridge(UrlRule rule) {
        return new LoadingProviderBridge(rule);
    }

    /**
     * Example: with TOP stored, a new CENTER leaves the TOP one in place, and a new TOP replaces
     * it. With CENTER stored, any new controller replaces it. A rule with no entry is stored
     * directly.
     */
    @Override
    public void put(UrlRule rule, LoadingController handler) {
        if (!contains(rule)) {
            super.put(rule, handler);
        } else {
            LoadingController exist = get(rule);
            if (exist == null) {
                super.put(rule, handler);
            } else if (exist.getAlignment() != TitleGravity.TOP) {
                super.put(rule, handler);
            } else if (handler.getAlignment() == TitleGravity.TOP) {
                super.put(rule, handler);
            }
        }
    }


    private class LoadingProviderBridge implements ViewMiddleware, SimpleMiddleware, JsObjectProvider {
        private final UrlRule rule;

        private LoadingProviderBridge(UrlRule rule) {
            this.rule = rule;
        }

        @Override
        public UrlRule[] getJsObjects() {
            return new UrlRule[]{rule};
        }


        /**
         * Every branch ends in next.proceed(), so a missing controller or a null title bar only
         * means nothing is installed.
         */
        @Override
        public void handleView(WebViewContext context, StopAction stop, NextAction next) {
            LoadingController controller = get(rule);
            if (controller == null) {
                next.proceed();
            } else {
                TitleBar titleBar = controller.show(context);
                if (titleBar == null) {
                    next.proceed();
                } else {
                    if (controller.getAlignment() == null) {
                        context.getHost().setTitleBar(titleBar, alignment);
                        next.proceed();
                    } else {
                        context.getHost().setTitleBar(titleBar, controller.getAlignment());
                        next.proceed();
                    }
                }
            }
        }

        /**
         * This step calls nothing on action, and it does nothing when no controller is stored for
         * the rule.
         */
        @Override
        public void handle(WebViewContext context, StopAction action) {
            LoadingController controller = get(rule);
            if (controller != null) controller.dismiss(context);
        }
    }
}
