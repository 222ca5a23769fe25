/*
 * Clears SslErrorMiddleWare's dialogShowing flag whenever the SSL confirm dialog is dismissed, so
 * a later SSL error can open a new dialog.
 */
package com.android.wacai.webview.h.handlers;

import android.content.DialogInterface;

final class SslDismissListener implements DialogInterface.OnDismissListener {
    private final SslErrorMiddleWare owner;

    private SslDismissListener(SslErrorMiddleWare owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnDismissListener create(SslErrorMiddleWare owner) {
        return new SslDismissListener(owner);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialogShowing = false;
    }
}
