package com.android.wacai.webview.capture;

import android.content.Intent;
import android.net.Uri;

/**
 * Picker result for videos; the chosen item comes back as the intent's data uri.
 */
public class VideoPickerProvider extends PickerProvider {
    @Override
    public Uri parseResult(Intent data) {
        // A cancelled or empty pick gives a null intent and a null result.
        if (data != null) {
            return data.getData();
        }
        return null;
    }

    @Override
    public String getMimeType() {
        // Wildcard type, so any video subtype can be picked.
        return "video/*";
    }
}
