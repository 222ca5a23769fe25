/*
 * Builds two fixed, ordered middleware lists once, at class initialisation. The getters return the
 * same mutable lists, so any change a caller makes is seen by every later caller. The main list
 * holds page, session, header, bridge, navigation and chooser steps in a set order. The post list
 * first has an inline check that claims non-http, non-file URLs, then an error-title handler.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.wacai.webview.h.handlers.AlertDialogHandler;
import com.android.wacai.webview.h.handlers.BridgeInjectHandler;
import com.android.wacai.webview.h.handlers.ExternalAppHandler;
import com.android.wacai.webview.h.handlers.FileChooserMiddleWare;
import com.android.wacai.webview.h.handlers.HeaderInjectHandler;
import com.android.wacai.webview.h.handlers.NetworkStatusHandler;
import com.android.wacai.webview.h.handlers.PageStateHandlers;
import com.android.wacai.webview.h.handlers.ResetWebStateMiddleWare;
import com.android.wacai.webview.h.handlers.SessionInitHandler;
import com.android.wacai.webview.h.handlers.SslErrorMiddleWare;
import com.android.wacai.webview.h.handlers.TokenCheckMiddleWare;
import com.android.wacai.webview.h.nav.ActivityResultHandler;
import com.android.wacai.webview.h.nav.NavBarHandler;
import com.android.wacai.webview.h.nav.UrlLoadHandler;

import java.util.ArrayList;
import java.util.List;

public class MiddlewareRegistry {
    private static final List<MiddlewareMarker> middlewares;
    private static final List<MiddlewareMarker> postMiddlewares;

    /**
     * Returns the live list, not a copy.
     */
    public static List<MiddlewareMarker> getMiddlewares() {
        return middlewares;
    }

    public static List<MiddlewareMarker> getPostMiddlewares() {
        return postMiddlewares;
    }

    static {
        middlewares = new ArrayList<>();
        postMiddlewares = new ArrayList<>();
        // Position in the list is the run order once these are placed in a chain.
        middlewares.add(new ResetWebStateMiddleWare());
        middlewares.add(ClearCacheMiddleware.getInstance());
        middlewares.add(new SslErrorMiddleWare());
        middlewares.add(new PageStateHandlers.LoadTimeoutHandler());
        middlewares.add(new SessionInitHandler());
        middlewares.add(new TokenCheckMiddleWare());
        middlewares.add(new HeaderInjectHandler());
        middlewares.add(new BridgeInjectHandler());
        middlewares.add(new AlertDialogHandler());
        middlewares.add(new NetworkStatusHandler());
        middlewares.add(new NavBarHandler());
        middlewares.add(new UrlLoadHandler());
        middlewares.add(new ActivityResultHandler());
        middlewares.add(new FileChooserMiddleWare());
        middlewares.add(new ExternalAppHandler());
        // Returns true and calls stop when both isHttpUrl and isFileUrl reject the URL. Under
        // MiddlewareManager.run this ends the walk before ErrorTitleHandler.
        postMiddlewares.add(new BooleanMiddlewareAdapter() {
            @Override
            public boolean shouldOverride(WebViewContext webViewContext, String url) {
                return !(MiddleWareHelper.isHttpUrl(url) || MiddleWareHelper.isFileUrl(url));
            }
        });
        postMiddlewares.add(new PageStateHandlers.ErrorTitleHandler());
    }
}
