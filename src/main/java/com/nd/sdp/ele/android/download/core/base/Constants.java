package com.nd.sdp.ele.android.download.core.base;

import android.content.Context;

/**
 * Values the download module takes from the app once: the name of the process its download
 * service runs in.
 */
public final class Constants {

    private static String sDownloadProcessName;

    private Constants() {
    }

    public static void initConstants(Context context) {
        // For example, package "com.example.app" gives "com.example.app:download".
        sDownloadProcessName = context.getPackageName() + ":download";
    }

    /**
     * null until initConstants has run.
     */
    public static String getDownloadProcessName() {
        return sDownloadProcessName;
    }
}
