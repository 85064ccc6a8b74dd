package com.torsavio.smartbaseutils.utils;

import android.os.StatFs;

/**
 * Sizes of a file system.
 */
public final class SDCardUtils {

    private SDCardUtils() {
    }

    /** @return the size in bytes of the file system holding the path; 0 when it cannot be read */
    public static long getAllBytes(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** @return the free bytes of the file system holding the path; 0 when it cannot be read */
    public static long getFreeBytes(String path) {
        try {
            // Available bytes are those this app may use, which can be fewer than the free blocks.
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
