package com.nd.android.file.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares the app's own files with other apps (an installer, a viewer) through content URIs, as
 * file URIs may not leave the app. A file of one of the app's folders (files, cache, their
 * external counterparts, or the external storage) is
 * {@code content://<package>.ndfileprovider/<folder name>/<path in the folder>}. The receiving
 * app reads it with the read grant of the intent.
 */
public class NdFileProvider extends ContentProvider {

    /** Suffix of the provider's authority after the package name. */
    public static final String AUTHORITY_SUFFIX = ".ndfileprovider";

    /**
     * Used when a query passes a null projection.
     */
    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    /** The authority of the app's provider. */
    public static String getAuthority(Context context) {
        return context.getPackageName() + AUTHORITY_SUFFIX;
    }

    /**
     * The content URI of a file of the app's folders.
     *
     * @throws IllegalArgumentException when the file is in none of them
     */
    public static Uri getProviderUriForFile(Context context, File file) {
        // Canonical paths resolve "..", "." and links, so a path cannot look inside a folder it is
        // not in.
        String path = canonical(file);
        for (Map.Entry<String, File> root : roots(context).entrySet()) {
            String rootPath = canonical(root.getValue());
            // A folder whose path cannot be resolved is skipped, not matched.
            if (rootPath == null || path == null) {
                continue;
            }
            // The separator check keeps a root of "/x/files" from matching "/x/files2".
            if (path.equals(rootPath) || path.startsWith(rootPath + File.separator)) {
                String relative = path.substring(rootPath.length());
                if (relative.startsWith(File.separator)) {
                    relative = relative.substring(1);
                }
                // Uri.encode keeps "/" as is, so each path part becomes a segment while other
                // special characters are escaped.
                return new Uri.Builder().scheme("content").authority(getAuthority(context))
                        .appendPath(root.getKey()).appendEncodedPath(Uri.encode(relative, "/")).build();
            }
        }
        throw new IllegalArgumentException("not a file of the app's folders: " + file);
    }

    /** A file URI as a content URI of this provider; other URIs are returned as they are. */
    public static Uri convertToProviderUri(Context context, Uri uri) {
        // Non-file URIs and file URIs without a path come back unchanged. A file outside the
        // folders throws.
        if (uri == null || !"file".equals(uri.getScheme()) || TextUtils.isEmpty(uri.getPath())) {
            return uri;
        }
        return getProviderUriForFile(context, new File(uri.getPath()));
    }

    /** The folders files are shared from, by the name they have in the URIs (first match wins). */
    private static Map<String, File> roots(Context context) {
        // The insertion order is the match order: "external" contains the external files and cache
        // folders, so it must come after them.
        Map<String, File> roots = new LinkedHashMap<String, File>();
        roots.put("files", context.getFilesDir());
        roots.put("cache", context.getCacheDir());
        File externalFiles = context.getExternalFilesDir(null);
        if (externalFiles != null) {
            roots.put("external_files", externalFiles);
        }
        File externalCache = context.getExternalCacheDir();
        if (externalCache != null) {
            roots.put("external_cache", externalCache);
        }
        File external = Environment.getExternalStorageDirectory();
        if (external != null) {
            roots.put("external", external);
        }
        return roots;
    }

    private static String canonical(File file) {
        try {
            return file == null ? null : file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The file a URI of this provider names; null when it names none of the shared folders. */
    private File fileOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            return null;
        }
        // The first segment selects the folder by its name. An unknown name shares nothing.
        File root = roots(getContext()).get(segments.get(0));
        if (root == null) {
            return null;
        }
        // getPathSegments gives decoded segments, so encoded names become real file names again.
        String relative = TextUtils.join(File.separator, segments.subList(1, segments.size()));
        File file = new File(root, relative);
        String rootPath = canonical(root);
        String path = canonical(file);
        // Rejects ".." segments or links that resolve outside the folder.
        if (rootPath == null || path == null
                || !(path.equals(rootPath) || path.startsWith(rootPath + File.separator))) {
            return null;
        }
        // Returns the canonical file, so the file opened is the one that was checked.
        return new File(path);
    }

    @Override
    public boolean onCreate() {
        // Nothing is prepared here: the folders are read from the context on every call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileOf(uri);
        if (file == null) {
            return null;
        }
        // Requested columns other than name and size stay null in the row.
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                row[i] = file.length();
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = fileOf(uri);
        // For a URI that names no shared file, the type is still guessed from its last segment.
        String name = file == null ? uri.getLastPathSegment() : file.getName();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            // The extension is lowercased so that, for example, "A.PDF" and "a.pdf" get the same
            // type.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            if (type != null) {
                return type;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        if (file == null) {
            throw new FileNotFoundException("not shared: " + uri);
        }
        // A null mode opens read-only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode == null ? "r" : mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("files are only read");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("files are only read");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("files are only read");
    }
}
