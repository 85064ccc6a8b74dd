package com.nd.android.sdp.module_file_explorer.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;

import java.io.File;
import java.util.Locale;

/**
 * The name and size of a file the viewer shows (a file or a content address), and handing it to
 * another app.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static String getFileName(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        // Never returns null.
        return uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
    }

    /**
     * @return the size in bytes; 0 when it cannot be read
     */
    public static long getFileSize(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String size = queryColumn(context, uri, OpenableColumns.SIZE);
            try {
                // A missing size or one that is not a number gives 0, the same as an unreadable
                // file.
                return size == null ? 0 : Long.parseLong(size);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        // File.length gives 0 for a file that does not exist, so that case returns 0 too.
        return uri.getPath() == null ? 0 : new File(uri.getPath()).length();
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; an empty cursor gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed on every path, including when reading throws.
            cursor.close();
        }
    }

    /**
     * Opens the file in an app of the system that views its type; tells the user when there is none.
     */
    public static void openFileBySystem(Context context, Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        // The read grant lets the other app open a content address. NEW_TASK lets a context that
        // is not an activity start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.file_explorer_no_app_to_open, Toast.LENGTH_SHORT).show();
        }
    }
}
