/*
 * Decides whether a URL the web view is about to load should be handled outside the page. http and
 * file URLs are left to the web view. Other URLs are first offered to the router; if it does not
 * take them, they are parsed as an intent URI and started as an activity when one can resolve it.
 * A URL that isNtUrl matches but isSupportedUrl rejects is claimed with true and nothing is
 * launched.
 */
package com.android.wacai.webview.h.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.MiddleWareHelper;
import com.android.wacai.webview.middleware.BooleanMiddlewareAdapter;

import java.net.URISyntaxException;
import java.util.List;

public class ExternalAppHandler extends BooleanMiddlewareAdapter {

    @Override
    public boolean shouldOverride(WebViewContext context, String url) {
        if (MiddleWareHelper.isHttpUrl(url) || MiddleWareHelper.isFileUrl(url)) {
            return false;
        }

        if (MiddleWareHelper.isNtUrl(url)) {
            if (!MiddleWareHelper.isSupportedUrl(url)) {
                return true;
            }
        }

        // URLs the router takes stop here; only the rest are tried as intents.
        if (MiddleWareHelper.routeWithoutCallback(context, url)) {
            return true;
        }

        return tryLaunchIntent(context, url);
    }

    private boolean tryLaunchIntent(WebViewContext context, String url) {
        Intent intent;
        try {
            // With URI_INTENT_SCHEME, intent: URIs are parsed with their action and extras; other
            // schemes become a VIEW intent with the URL as data.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // As from a browser, only browsable activities; parseUri already drops grant flags.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the explicit component leaves the choice of activity to the system's intent
            // filters.
            intent.setComponent(null);
            // a selector from the page could still target a specific component
            intent.setSelector(null);
        } catch (URISyntaxException e) {
            // A malformed URI returns false, so the URL is not treated as handled.
            return false;
        }

        if (canResolveIntent(context.getHost().getActivity(), intent)) {
            // NEW_TASK is required because the start goes through the application context, not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.getWebView().getContext().getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * True only when the package manager lists at least one activity for the intent under
     * MATCH_DEFAULT_ONLY; a null package manager or an empty list gives false.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }

        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList == null || resolveInfoList.size() <= 0) {
            return false;
        }

        return true;
    }
}
