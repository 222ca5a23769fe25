/*
 * A dialog button listener that reports a cancel by calling onPageError on its callback, whatever
 * button index it receives; AlertDialogHandler attaches it to the prompt's cancel button.
 */
package com.android.wacai.webview.h.handlers;

import android.content.DialogInterface;

import com.android.wacai.webview.PageListener;

final class CancelClickListener implements DialogInterface.OnClickListener {

    private final PageListener callback;

    private CancelClickListener(PageListener callback) {
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(PageListener callback) {
        return new CancelClickListener(callback);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onPageError();
    }
}
