package com.nd.hy.android.configs;

/**
 * The app key the configs component read from its properties for the current environment (the
 * key before any tenant switch).
 */
public final class ElearningConfigs {

    private static volatile String sAppKey = "";

    private ElearningConfigs() {
    }

    public static void setAppKey(String appKey) {
        // Null is stored as "", so getAppKey never returns null.
        sAppKey = appKey == null ? "" : appKey;
    }

    public static String getAppKey() {
        return sAppKey;
    }
}
