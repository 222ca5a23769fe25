/*
 * Reads and writes one fixed file in the app's files directory holding the authorization JSON.
 * AuthManager.init reads it, and AuthModule deletes it on logout.
 */
package com.lanrovan.android.auth.util;

import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.common.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The last loaded authorization info, kept in the app's files.
 */
public class AuthFileUtil {
    private static final String AUTH_FILE = "auth_sdk_info.json";

    public static File getAuthFile() {
        return new File(FileUtils.getFilesDir(AppContextProvider.getInstance().getContext()), AUTH_FILE);
    }

    public static void write(byte[] data, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            // A failed write deletes the file, so no partial text is read back later.
            file.delete();
        }
    }

    /**
     * Null when nothing was saved.
     */
    public static String read(File file) {
        // The exists check is what yields null; FileUtils.readFile is only called for an existing
        // path.
        return file.exists() ? FileUtils.readFile(file.getPath()) : null;
    }
}
