/*
 * A confirm listener for the prompt dialog: on a click it reads the EditText's current text and
 * passes it to onPageFinish, so the page gets what the user typed, or the prefilled default if it
 * was left unchanged.
 */
package com.android.wacai.webview.h.handlers;

import android.content.DialogInterface;
import android.widget.EditText;

import com.android.wacai.webview.PageListener;

final class InputConfirmListener implements DialogInterface.OnClickListener {

    private final PageListener callback;
    private final EditText input;

    private InputConfirmListener(PageListener callback, EditText input) {
        this.callback = callback;
        this.input = input;
    }

    public static DialogInterface.OnClickListener create(PageListener callback, EditText input) {
        return new InputConfirmListener(callback, input);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onPageFinish(input.getText().toString());
    }
}
