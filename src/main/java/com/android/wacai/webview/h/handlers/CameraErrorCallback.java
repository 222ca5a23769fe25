/*
 * Shows a short toast from the camera-failure string resource when an image capture launched by
 * FileChooserMiddleWare.startCapture fails.
 */
package com.android.wacai.webview.h.handlers;

import android.content.Context;
import android.widget.Toast;

import com.android.wacai.webview.R;

import rx.functions.Action1;

final class CameraErrorCallback implements Action1 {
    private final Context context;

    private CameraErrorCallback(Context context) {
        this.context = context;
    }

    public static Action1 create(Context context) {
        return new CameraErrorCallback(context);
    }

    @Override
    public void call(Object error) {
        // The error object is ignored; startCapture has already answered the page with null before
        // this runs.
        Toast.makeText(context, R.string.webv_open_camera_failed, Toast.LENGTH_SHORT).show();
    }
}
