/*
 * Turns a file path into a Uri. On Lollipop and later it builds a content Uri through the module's
 * FileProvider authority, and before that it uses a plain file Uri.
 */
package com.android.wacai.webview;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.lanrovan.lib.common.app.AppContextProvider;

import java.io.File;

public class FileUriHelper {

    /**
     * Evaluated once when the class loads, so AppContextProvider must already hold a context by
     * then; WebViewSdk.init checks that this authority is declared.
     */
    public static final String authority = AppContextProvider.getInstance().getContext().getPackageName() + ".planck.fileprovider";

    public static Uri fromPath(String path) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? FileProvider.getUriForFile(AppContextProvider.getInstance().getContext(), authority, new File(path)) : Uri.fromFile(new File(path));
    }
}
