package com.nd.sdp.im.common.utils.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the IM modules may keep files on external storage.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** True when external storage is mounted and writable. */
    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's cache folder on external storage, ending with a separator, made if missing.
     * Empty when there is no usable external storage.
     */
    public static String getSDCardCacheDir(Context context) {
        if (context == null || !isSdCardExist()) {
            // Every failing case returns "" rather than null, so callers test one value.
            return "";
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            return "";
        }
        // exists is tested first so that mkdirs returning false for a folder already there is not
        // taken as a failure.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        String path = dir.getAbsolutePath();
        // The separator is added only when missing, so a file name can be appended directly:
        // /x/cache becomes /x/cache/.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
