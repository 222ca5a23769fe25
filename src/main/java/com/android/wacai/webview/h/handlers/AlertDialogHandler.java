/*
 * Answers page dialog requests with native dialogs built on the host activity: a notice with one
 * button, a two-button confirm, and a prompt with a single-line text field. Each override shows
 * its dialog, calls stop and returns true, so the request ends here. The page learns the outcome
 * through PageListener callbacks. The notice signals onPageStart as soon as it is shown, while the
 * confirm and the prompt wait for a button listener to fire.
 */
package com.android.wacai.webview.h.handlers;

import android.widget.EditText;

import com.android.wacai.webview.PageListener;
import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.widget.DialogBuilder;

public class AlertDialogHandler extends MiddlewareAdapter {

    @Override
    public boolean shouldOverrideUrl(WebViewContext context, String url, String message, PageListener callback, StopAction
            stop) {

        DialogBuilder dialog = new DialogBuilder(context.getHost().getActivity());
        dialog.setTitle(R.string.webv_txtAlertTitleInfo);
        dialog.setMessage(message);
        // The button gets no listener, so the page is released by the onPageStart call right after
        // show, not by the click.
        dialog.setPositiveButton(R.string.webv_txtSure, null);
        dialog.show();
        callback.onPageStart();
        stop.stop();
        return true;
    }

    @Override
    public boolean shouldOverrideRequest(WebViewContext context, String url, String message, PageListener callback, StopAction
            stop) {

        DialogBuilder dialog = new DialogBuilder(context.getHost().getActivity());
        dialog.setTitle(R.string.webv_txtAlertTitleInfo);
        dialog.setMessage(message);
        // Confirm reports onPageStart and cancel reports onPageError, through the one-purpose
        // listener classes in this package.
        dialog.setPositiveButton(R.string.webv_txtSure, PositiveClickListener.create(callback));
        dialog.setNegativeButton(R.string.webv_txtCancel, NegativeClickListener.create(callback));
        dialog.show();
        stop.stop();
        return true;
    }

    @Override
    public boolean shouldOverrideUrlAndTitle(WebViewContext context, String url, String message, String defaultValue, PageListener
            callback, StopAction stop) {

        WebViewHost host = context.getHost();
        DialogBuilder dialog = new DialogBuilder(host.getActivity());
        dialog.setTitle(R.string.webv_txtAlertTitleInfo);
        dialog.setMessage(message);

        // The field is built on the activity and prefilled with defaultValue; InputConfirmListener
        // hands its text at click time to onPageFinish, and cancel reports onPageError.
        EditText editText = new EditText(host.getActivity());
        editText.setSingleLine();
        editText.setText(defaultValue);
        dialog.setView(editText);
        dialog.setPositiveButton(R.string.webv_txtSure, InputConfirmListener.create(callback, editText));
        dialog.setNegativeButton(R.string.webv_txtCancel, CancelClickListener.create(callback));
        dialog.show();
        stop.stop();
        return true;
    }
}
