/*
 * Finds the app's log directory, falling back from external to internal storage and creating it
 * when absent.
 */
package com.nd.smartcan.commons.util.system;

import android.content.Context;

import java.io.File;

/**
 * 存储目录工具
 */
public final class SDCardUtils {

    private static final String LOG_DIR = "log";

    private SDCardUtils() {
    }

    /**
     * 日志目录：优先应用的外部私有目录，不可用时用内部 files 目录；都不可用返回 null
     */
    public static String getLogDirPath(Context context) {
        if (context == null) {
            return null;
        }
        File dir = null;
        try {
            // Storage errors thrown here are swallowed so the internal fallback is still tried.
            dir = context.getExternalFilesDir(LOG_DIR);
        } catch (RuntimeException ignored) {
            // 外部存储不可用
        }
        if (dir == null && context.getFilesDir() != null) {
            dir = new File(context.getFilesDir(), LOG_DIR);
        }
        // A directory that does not exist and cannot be created also yields null.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
