/*
 * Sets up an AlertDialog in its constructor: title, message, a confirm button labelled with the
 * platform's OK string and, unless singleButton is set, a cancel button with the platform's Cancel
 * string. Each click reads the listener at click time, so setListener may be called after
 * construction. AlertDialog dismisses itself after any button click.
 */
package com.android.wacai.webview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with a title, a message, a confirm button and, unless singleButton, a cancel button.
 * Each button reports to the listener and closes the dialog.
 */
public class ConfirmDialog extends AlertDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private Listener listener;

    public ConfirmDialog(Context context, String title, String message, boolean singleButton) {
        super(context);
        setTitle(title);
        setMessage(message);
        setConfirmText(context.getString(android.R.string.ok));
        if (!singleButton) {
            setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With no listener set, a click just closes the dialog.
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }

    /**
     * Replaces the positive button and its label; the click still calls onConfirm.
     */
    public void setConfirmText(String text) {
        setButton(BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
