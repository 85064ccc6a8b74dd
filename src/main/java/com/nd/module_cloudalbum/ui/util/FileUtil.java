package com.nd.module_cloudalbum.ui.util;

import java.io.File;

/**
 * File helpers of the album.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Deletes the folder with all it holds.
     */
    public static void delFolder(String path) {
        delete(new File(path));
    }

    /**
     * Depth-first, because File.delete fails on a folder that still holds files. listFiles is null
     * for a plain file, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Deletes the file at path; nothing for an empty path.
     */
    public static void deleteFile(String path) {
        if (path != null && !path.isEmpty()) {
            new File(path).delete();
        }
    }
}
