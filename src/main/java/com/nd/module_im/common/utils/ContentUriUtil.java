package com.nd.module_im.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The local file behind a shared URI, when one can be named: the path of a file URI, or the
 * data column a content provider gives; otherwise null (the caller then copies the content).
 */
public final class ContentUriUtil {

    private ContentUriUtil() {
    }

    /**
     * uri must not be null.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme (http, android.resource ...) has no local path.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // Only the data column is asked for; a provider without it gives no column index.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // Needs both the column and a first row; an empty cursor gives null.
            return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            // Closed on every path, an exception from getString included.
            cursor.close();
        }
    }
}
