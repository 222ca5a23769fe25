/*
 * A cancel listener for the confirm dialog in AlertDialogHandler: a click reports onPageError,
 * which lets the page tell a declined confirm from PositiveClickListener's onPageStart.
 */
package com.android.wacai.webview.h.handlers;

import android.content.DialogInterface;

import com.android.wacai.webview.PageListener;

final class NegativeClickListener implements DialogInterface.OnClickListener {

    private final PageListener callback;

    private NegativeClickListener(PageListener callback) {
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(PageListener callback) {
        return new NegativeClickListener(callback);
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onPageError();
    }
}
