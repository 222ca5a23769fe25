/*
 * Answers a WebView file-chooser request by showing a four-item list dialog. Through the item,
 * permission and dismiss listeners it then launches a camera or picker intent and returns the
 * resulting Uri, or null, to the page's ValueCallback. A closed dialog, denied permission, missing
 * storage, non-OK result or launch error each send null.
 */
package com.android.wacai.webview.h.handlers;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.SimpleSubscriber;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.capture.CaptureProvider;
import com.android.lanrovan.webview.util.ExternalStorage;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.sdk.ui.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class FileChooserMiddleWare extends MiddlewareAdapter {

    @Override
    public void handleFileChooser(WebViewContext webViewContext, ValueCallback uploadMsg, StopAction stopAction, NextAction nextAction) {
        // The dialog uses the WebView's context, while the item labels and toasts use the
        // application context from AppContextProvider.
        final ListDialog dialog = new ListDialog(webViewContext.getWebView().getContext());
        final Context context = AppContextProvider.getInstance().getContext();
        // The order of these items fixes the positions 0 to 3 that ChooserPermissionCallback maps
        // to providers.
        List<String> items = new ArrayList<>();
        items.add(context.getString(R.string.webv_item_video));
        items.add(context.getString(R.string.webv_item_camera));
        items.add(context.getString(R.string.webv_item_gallery_video));
        items.add(context.getString(R.string.webv_item_gallery_pic));
        dialog.setItems(items);
        // A one-element array, so the item and dismiss listeners, created separately, share one
        // mutable flag.
        final boolean[] selected = new boolean[]{false};
        dialog.setOnItemClickListener(FileChooserItemListener.create(this, selected, webViewContext, uploadMsg, context));
        dialog.setOnDismissListener(FileChooserDismissListener.create(selected, uploadMsg));
        dialog.show();

        // The chain stops here; the page is answered later by the listeners, not by the next
        // middleware.
        stopAction.stop();
    }

    /**
     * Called back by ChooserPermissionCallback once permissions are granted; errorHandler is the
     * toast for the chosen source.
     */
    void startCapture(WebViewContext webViewContext, final ValueCallback<Uri> callback, CaptureProvider captureProvider, Action1<Throwable> errorHandler) {
        // Without usable external storage nothing is launched and the page gets null at once.
        if (!ExternalStorage.checkExternalStorage(AppContextProvider.getInstance().getContext())) {
            callback.onReceiveValue(null);
            return;
        }

        RxActivityResult.on(webViewContext.getHost().getActivity())
                .startIntent(captureProvider.createIntent())
                .subscribe(new SimpleSubscriber<Result<Activity>>() {
                    @Override
                    public void onNext(Result<Activity> result) {
                        // A cancelled or failed activity gives no Uri, but the page still gets
                        // null so its file request ends.
                        if (result.resultCode() != Activity.RESULT_OK) {
                            callback.onReceiveValue(null);
                            return;
                        }

                        Uri resultUri = captureProvider.parseResult(result.data());
                        callback.onReceiveValue(resultUri);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The callback is answered first, then errorHandler shows the
                        // source-specific failure toast.
                        callback.onReceiveValue(null);
                        errorHandler.call(e);
                    }
                });

    }
}
