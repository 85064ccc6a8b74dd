/*
 * getAvailaleSize reads the free bytes under the external storage directory with StatFs, answering
 * 0 when StatFs rejects the path. getAvailaleSizeFormat divides by 1024 until the value is under
 * 1024 or reaches TB.
 */
package com.nd.sdp.ele.android.download.ui.utils;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * The free space of the external storage the downloads land on.
 */
public final class StoreUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private StoreUtil() {
    }

    public static long getAvailaleSize() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return statFs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** The free space with its unit, e.g. "1.5 GB". */
    public static String getAvailaleSizeFormat() {
        double size = getAvailaleSize();
        int unit = 0;
        // e.g. 1610612736 bytes become 1572864 KB, then 1536 MB, then 1.5 GB.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Bytes print as a whole number; larger units print with one decimal, in US format.
        return unit == 0 ? String.format(Locale.US, "%d %s", (long) size, UNITS[0])
                : String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }
}
