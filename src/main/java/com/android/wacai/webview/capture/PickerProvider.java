/*
 * Supplies CaptureProvider with a get-content intent for the subclass's MIME type.
 */
package com.android.wacai.webview.capture;

import android.content.Intent;

/**
 * Picks existing content of getMimeType() through the system chooser.
 */
public abstract class PickerProvider extends CaptureProvider {

    public abstract String getMimeType();

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(getMimeType());
        return intent;
    }
}
