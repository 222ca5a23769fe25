/*
 * Looks up a file in the media store's image or video table by its absolute path and builds a
 * content uri from the row id. Both public methods share getContentUri and differ only in the
 * table.
 */
package com.android.wacai.webview.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds the media-store content uri of a file on external storage; null when the store has no
 * entry for it.
 */
public class MediaUriUtils {

    public static Uri getImageContentUri(Context context, File file) {
        return getContentUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }

    public static Uri getVideoContentUri(Context context, File file) {
        return getContentUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file);
    }

    private static Uri getContentUri(Context context, Uri table, File file) {
        // Matches the DATA column exactly, so a path written differently, for example in another
        // case, finds no row.
        Cursor cursor = context.getContentResolver().query(table,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null);
        // The resolver may return no cursor at all, and that counts as not found.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first matching row is used. Id 42 in the image table yields that table's
            // uri with /42 appended.
            if (cursor.moveToFirst()) {
                return ContentUris.withAppendedId(table, cursor.getLong(0));
            }
            return null;
        } finally {
            // The cursor is closed on every path, including the returns inside the try.
            cursor.close();
        }
    }
}
