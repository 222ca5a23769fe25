/*
 * Tracks page loading in the WebViewContext settings and decides how to handle SSL errors.
 * Whitelisted URLs are skipped and hosts the user already accepted go on. Any other host is asked
 * about through one confirm dialog at a time. Each non-whitelisted error is reported to the app's
 * error reporter. dialogShowing is shared with SslDismissListener.
 */
package com.android.wacai.webview.h.handlers;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.WebViewClient;

import com.android.wacai.webview.BlankPage;
import com.android.lanrovan.webview.LifeCycleDispatcher;
import com.android.wacai.webview.LifecycleCallback;
import com.android.wacai.webview.R;
import com.android.wacai.webview.UrlWhitelist;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.response.WebResponse;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.ResponseMiddleware;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.widget.ConfirmDialog;
import com.lanrovan.lib.common.app.AppContextProvider;

import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLException;

public class SslErrorMiddleWare extends MiddlewareAdapter implements ResponseMiddleware {
    // a host is added once the user chooses to go on; later SSL errors for that host proceed without asking
    private static final Set<String> sslIgnoredHosts = new HashSet<>();

    /**
     * Package-private so SslDismissListener can clear it; while true, further SSL errors call
     * onShow without opening another dialog.
     */
    boolean dialogShowing;
    /**
     * Settings key recording that a blank page has already been loaded in this WebViewContext.
     */
    private final String proxyLoadedKey = "IS_PROXY_URL_LOADED";
    /**
     * Settings key that is set to true by handleUrl and cleared by handle once a response arrives
     * without error.
     */
    private final String loadingKey = "is_loading";
    private WebResponse errorResponse;

    @Override
    public void handleUrl(WebViewContext webViewContext, String url, StopAction stopAction, NextAction nextAction) {
        webViewContext.getSettings().putBoolean(loadingKey, true);
        errorResponse = null;
        if (BlankPage.isBlankUrl(url)) {
            // The first blank-page load sets the flag and goes on; a second one finishes the host
            // page and stops the chain.
            if (webViewContext.getSettings().getBoolean(proxyLoadedKey, false)) {
                webViewContext.getHost().finishPage();
                stopAction.stop();
                return;
            }
            webViewContext.getSettings().putBoolean(proxyLoadedKey, true);
        }
        nextAction.proceed();
    }

    @Override
    public void handle(WebViewContext webViewContext, WebResponse errorResponse, StopAction stopAction, NextAction nextAction) {
        // A response that arrives when no load is marked as started stops the chain.
        if (!webViewContext.getSettings().getBoolean(loadingKey, false)) {
            stopAction.stop();
            return;
        }
        // Loading stays true only when this response carries an error, so a later response in the
        // same load is still passed on.
        webViewContext.getSettings().putBoolean(loadingKey, errorResponse != null);
        nextAction.proceed();
    }

    @Override
    public boolean onSslError(final WebViewContext webViewContext, final LifecycleCallback callback, final SslError error, final StopAction stopAction) {
        // With a finished host or no error URL there is nothing to ask about, so onHide is called
        // and the chain stops.
        if (webViewContext.getHost()
                .isFinished()
                || error == null
                || error.getUrl() == null) {
            callback.onHide();
            stopAction.stop();
            return true;
        }
        if (UrlWhitelist.getInstance()
                .matches(error.getUrl())) {
            callback.onHide();
            stopAction.stop();
            return true;
        }
        // Reported before the accepted-host check, so errors on hosts the user already accepted
        // are still reported.
        AppContextProvider.getInstance()
                .getErrorReporter()
                .onFailure(new SSLException(error.toString()));
        final Uri uri = Uri.parse(error.getUrl());
        if (sslIgnoredHosts.contains(uri.getHost())) {
            callback.onShow();
            stopAction.stop();
            return true;
        }
        // A further SSL error while the dialog is up does not open a second dialog.
        if (dialogShowing) {
            callback.onShow();
            stopAction.stop();
            return true;
        }

        Context context = webViewContext.getHost()
                .getActivity();
        ConfirmDialog dialog = new ConfirmDialog(context,
                context.getString(R.string.webv_dig_repay_title),
                uri.getHost() + context.getString(R.string.webv_ssl_error_message),
                false);
        // Not cancelable, so the dialog closes only through its buttons.
        dialog.setCancelable(false);
        dialog.setConfirmText(context.getString(R.string.webv_confirm_goon));
        dialog.setOnDismissListener(SslDismissListener.create(this));
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onCancel() {
                callback.onHide();
                dialogShowing = false;
                // An error response with the SSL handshake error code is dispatched as page
                // finished, so lifecycle listeners see the load end in failure.
                errorResponse = new WebResponse(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, error.toString(), error.getUrl());
                LifeCycleDispatcher.dispatchPageFinished(webViewContext, errorResponse.getUrl(), errorResponse);
            }

            @Override
            public void onConfirm() {
                // The static set keeps the host for the life of the process, shared by every
                // instance.
                sslIgnoredHosts.add(uri.getHost());
                dialogShowing = false;
                callback.onShow();
            }
        });
        dialog.show();
        dialogShowing = true;
        stopAction.stop();
        // Every path returns true after stopping the chain; the dialog path answers later through
        // its listener.
        return true;
    }
}
