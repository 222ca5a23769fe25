/*
 * Handles the result of the storage and camera permission request made when a file-chooser item is
 * tapped. If permission is granted, it starts the matching capture or picker through
 * FileChooserMiddleWare.startCapture; otherwise it answers the page with null. The index is the
 * tapped list position, so its order must match the item list built in handleFileChooser. Each
 * branch pairs a provider with the error toast for that source.
 */
package com.android.wacai.webview.h.handlers;

import android.content.Context;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.capture.ImageCaptureProvider;
import com.android.wacai.webview.capture.ImagePickerProvider;
import com.android.wacai.webview.capture.VideoCaptureProvider;
import com.android.wacai.webview.capture.VideoPickerProvider;

import rx.functions.Action1;

final class ChooserPermissionCallback implements Action1 {
    private final FileChooserMiddleWare owner;
    /**
     * Tapped position: 0 selects VideoCaptureProvider, 1 ImageCaptureProvider, 2
     * VideoPickerProvider, and any other value, normally 3, ImagePickerProvider.
     */
    private final int index;
    private final WebViewContext webViewContext;
    private final ValueCallback callback;
    private final Context context;

    private ChooserPermissionCallback(FileChooserMiddleWare owner,
                                      int index,
                                      WebViewContext webViewContext,
                                      ValueCallback callback,
                                      Context context) {
        this.owner = owner;
        this.index = index;
        this.webViewContext = webViewContext;
        this.callback = callback;
        this.context = context;
    }

    public static Action1 create(FileChooserMiddleWare owner,
                                 int index,
                                 WebViewContext webViewContext,
                                 ValueCallback callback,
                                 Context context) {
        return new ChooserPermissionCallback(owner, index, webViewContext, callback, context);
    }

    @Override
    public void call(Object granted) {
        // The value comes from RxPermissions' request, which emits true only when every requested
        // permission is granted, so one denial takes the else branch.
        if ((Boolean) granted) {
            if (index == 0) {
                owner.startCapture(webViewContext, callback, new VideoCaptureProvider(), VideoCameraErrorCallback.create(context));
            } else if (index == 1) {
                owner.startCapture(webViewContext, callback, new ImageCaptureProvider(), CameraErrorCallback.create(context));
            } else if (index == 2) {
                owner.startCapture(webViewContext, callback, new VideoPickerProvider(), GalleryVideoErrorCallback.create(context));
            } else {
                owner.startCapture(webViewContext, callback, new ImagePickerProvider(), GalleryErrorCallback.create(context));
            }
        } else {
            Toast.makeText(context, R.string.webv_request_permission, Toast.LENGTH_SHORT).show();
            // Answering with null ends the page's pending file request even though nothing was
            // captured.
            callback.onReceiveValue(null);
        }
    }
}
