/*
 * Handles a tap on a file-chooser list item. It marks the choice as made, then asks for storage
 * and camera permissions and hands the outcome to ChooserPermissionCallback with the tapped
 * position. The selected flag is shared with FileChooserDismissListener so the dialog's dismissal
 * does not answer the page a second time.
 */
package com.android.wacai.webview.h.handlers;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.AdapterView;

import com.android.wacai.webview.WebViewContext;
import com.tbruyelle.rxpermissions.RxPermissions;

final class FileChooserItemListener implements AdapterView.OnItemClickListener {
    private final FileChooserMiddleWare owner;
    private final boolean[] selected;
    private final WebViewContext webViewContext;
    private final ValueCallback callback;
    private final Context context;

    private FileChooserItemListener(FileChooserMiddleWare owner,
                                    boolean[] selected,
                                    WebViewContext webViewContext,
                                    ValueCallback callback,
                                    Context context) {
        this.owner = owner;
        this.selected = selected;
        this.webViewContext = webViewContext;
        this.callback = callback;
        this.context = context;
    }

    public static AdapterView.OnItemClickListener create(FileChooserMiddleWare owner,
                                                         boolean[] selected,
                                                         WebViewContext webViewContext,
                                                         ValueCallback callback,
                                                         Context context) {
        return new FileChooserItemListener(owner, selected, webViewContext, callback, context);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Set before the permission request, so a dismissal after the tap sees true and leaves the
        // answer to the permission and capture path.
        selected[0] = true;
        // RxPermissions is built from the host activity rather than the stored application
        // context.
        new RxPermissions(webViewContext.getHost().getActivity()).request("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA").subscribe(ChooserPermissionCallback.create(owner, position, webViewContext, callback, context));
    }
}
