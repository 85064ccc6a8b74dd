package com.nd.android.social.mediaRecorder.util;

import android.content.Context;

import java.io.File;

/** Where the recorder keeps its files: a folder of its own in the app's cache. */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The folder {@code cacheDir} under the app's external cache, else its internal cache; made if missing. */
    public static File getIndividualCacheDirectory(Context context, String cacheDir) {
        File root = context.getExternalCacheDir();
        // The external cache is null when shared storage is unavailable.
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, cacheDir);
        if (!dir.exists() && !dir.mkdirs()) {
            // When the folder cannot be made, files go into the cache root instead of failing.
            return root;
        }
        return dir;
    }
}
