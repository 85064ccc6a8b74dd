/*
 * Reports whether shared external storage is mounted, by comparing the platform's storage state
 * string.
 */
package utils;

import android.os.Environment;

/**
 * The shared (external) storage.
 */
public final class CommonSdCardUtils {

    private CommonSdCardUtils() {
    }

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
