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

/**
 * Registry of loading controllers per rule. Its bridge installs the controller's title bar on the
 * host.
 */
public class LoadingProviderHandler extends PerViewRegistry<LoadingController> {
    private TitleGravity alignment;

    LoadingProviderHandler() {
        // Fallback alignment, used when a controller reports none.
        this.alignment = TitleGravity.CENTER;
    }


    @Override
    public MiddlewareMarker createBridge(UrlRule jsObject) {
        return new LoadingProviderBridge(jsObject);
    }

    @Override
    public void put(UrlRule jsObj, LoadingController handler) {
        // An existing TOP controller can only be replaced by another TOP one. Any other entry is
        // overwritten. For example, existing TOP plus new CENTER keeps TOP.
        if (!contains(jsObj)) {
            super.put(jsObj, handler);
        } else {
            LoadingController exist = get(jsObj);
            if (exist == null) {
                super.put(jsObj, handler);
            } else if (exist.getAlignment() != TitleGravity.TOP) {
                super.put(jsObj, handler);
            } else if (handler.getAlignment() == TitleGravity.TOP) {
                super.put(jsObj, handler);
            }
        }
    }


    private class LoadingProviderBridge implements ViewMiddleware, SimpleMiddleware, JsObjectProvider {
        private final UrlRule jsObject;

        private LoadingProviderBridge(UrlRule jsObj) {
            jsObject = jsObj;
        }

        @Override
        public UrlRule[] getJsObjects() {
            return new UrlRule[]{jsObject};
        }


        @Override
        public void handleView(WebViewContext context, StopAction stop, NextAction next) {
            // With no controller, or no title bar, the page is left as it is. Every branch
            // proceeds along the chain.
            LoadingController controller = get(jsObject);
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

        @Override
        public void handle(WebViewContext context, StopAction action) {
            // Lets the controller cancel its pending timers for this host when the page stops.
            LoadingController controller = get(jsObject);
            if (controller != null) controller.dismiss(context);
        }
    }
}
