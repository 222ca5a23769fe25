/*
 * Shows a short toast from the gallery-failure string resource when an image picker launched by
 * FileChooserMiddleWare.startCapture fails.
 */
package com.android.wacai.webview.h.handlers;

import android.content.Context;
import android.widget.Toast;

import com.android.wacai.webview.R;

import rx.functions.Action1;

final class GalleryErrorCallback implements Action1 {
    private final Context context;

    private GalleryErrorCallback(Context context) {
        this.context = context;
    }

    public static Action1 create(Context context) {
        return new GalleryErrorCallback(context);
    }

    @Override
    public void call(Object error) {
        // The error object is ignored; startCapture has already answered the page with null.
        Toast.makeText(context, R.string.webv_open_gallery_failed, Toast.LENGTH_SHORT).show();
    }
}
