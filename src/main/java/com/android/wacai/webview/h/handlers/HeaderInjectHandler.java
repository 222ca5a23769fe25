/*
 * Before a page is shown, sets extra request headers on the web view from the app-wide context
 * provider: app version, platform, the Mc value and device id, and then passes control on.
 * X-PLATFORM carries the string form of getPlatform's result.
 */
package com.android.wacai.webview.h.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.middleware.ViewMiddleware;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.HashMap;
import java.util.Map;

public class HeaderInjectHandler implements ViewMiddleware {

    @Override
    public void handleView(WebViewContext context, StopAction stop, NextAction next) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-APPVER", AppContextProvider.getInstance().getAppVersion());
        headers.put("X-PLATFORM", String.valueOf(AppContextProvider.getInstance().getPlatform()));
        headers.put("X-MC", AppContextProvider.getInstance().getMc());
        headers.put("X-DEVICEID", AppContextProvider.getInstance().getDeviceId());

        context.getWebView().setExtraHeaders(headers);
        next.proceed();
    }
}
