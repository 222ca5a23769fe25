/*
 * A confirm-button listener for the two-button dialog in AlertDialogHandler: a click reports
 * onPageStart, the counterpart of NegativeClickListener's onPageError, and the button index is
 * ignored.
 */
package com.android.wacai.webview.h.handlers;

import android.content.DialogInterface;

import com.android.wacai.webview.PageListener;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    private final PageListener callback;

    private PositiveClickListener(PageListener callback) {
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(PageListener callback) {
        return new PositiveClickListener(callback);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onPageStart();
    }
}
