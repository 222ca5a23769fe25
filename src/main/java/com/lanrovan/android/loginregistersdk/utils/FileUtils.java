/*
 * Resolves a name inside the app's files directory, taken from AppContextProvider; the file is
 * only named, not created or checked.
 */
package com.lanrovan.android.loginregistersdk.utils;

import com.lanrovan.lib.common.app.AppContextProvider;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The named file in the app's private files directory.
     */
    public static File getFile(String name) {
        return new File(AppContextProvider.getInstance().getContext().getFilesDir(), name);
    }
}
