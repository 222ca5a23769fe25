/*
 * Answers the page's file request with null when the chooser dialog closes before any item was
 * tapped.
 */
package com.android.wacai.webview.h.handlers;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

final class FileChooserDismissListener implements DialogInterface.OnDismissListener {
    /**
     * One-element array shared with FileChooserItemListener, which sets it to true on a tap; the
     * capture path then answers the callback instead.
     */
    private final boolean[] selected;
    private final ValueCallback callback;

    private FileChooserDismissListener(boolean[] selected, ValueCallback callback) {
        this.selected = selected;
        this.callback = callback;
    }

    public static DialogInterface.OnDismissListener create(boolean[] selected,
                                                           ValueCallback callback) {
        return new FileChooserDismissListener(selected, callback);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!selected[0]) {
            callback.onReceiveValue(null);
        }
    }
}
