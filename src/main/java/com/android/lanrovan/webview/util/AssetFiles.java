/*
 * Copies an asset into a cache file of the same name the first time it is asked for, then returns
 * that file's path from then on. The file's presence is the only record that a copy was made.
 */
package com.android.lanrovan.webview.util;

import android.content.Context;

import com.lanrovan.lib.common.io.FileUtils;
import com.lanrovan.lib.common.io.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Gives a bundled asset a file path by copying it into the cache folder once.
 */
public class AssetFiles {

    /**
     * Returns the copy's absolute path, or null if the asset cannot be read or written.
     */
    public static String getPath(Context context, String assetName) {
        File file = new File(FileUtils.getCacheDir(context), assetName);
        // An existing file is returned as is, so a changed asset is not copied again while the old
        // copy remains.
        if (!file.exists()) {
            try {
                byte[] bytes = StreamUtils.readBytes(context.getAssets().open(assetName));
                OutputStream output = new FileOutputStream(file);
                try {
                    output.write(bytes);
                } finally {
                    output.close();
                }
            } catch (IOException e) {
                // Removes a partial copy so a later call retries instead of finding a truncated
                // file. An assetName with a subfolder missing from the cache dir also ends here,
                // because FileOutputStream does not create parent folders.
                file.delete();
                return null;
            }
        }
        return file.getAbsolutePath();
    }
}
