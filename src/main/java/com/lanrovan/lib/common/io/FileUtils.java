/*
 * Small file helpers on top of java.io: the context's directories, recursive delete, whole-file
 * UTF-8 reads through StreamUtils, and PNG bitmap saving. The read and save helpers report failure
 * by returning null or false instead of throwing.
 */
package com.lanrovan.lib.common.io;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    public static void deleteFile(File file) {
        // listFiles gives null for a plain file or a missing path, so the recursion stops there.
        // Children go first because a directory must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static String readFile(String path) {
        try {
            // StreamUtils.readBytes closes the stream. A missing file throws
            // FileNotFoundException, which is an IOException, so it also yields null.
            return new String(StreamUtils.readBytes(new FileInputStream(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try (OutputStream output = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        } catch (IOException e) {
            return false;
        }
    }
}
