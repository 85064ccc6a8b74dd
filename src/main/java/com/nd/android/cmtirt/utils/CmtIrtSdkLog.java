package com.nd.android.cmtirt.utils;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * The SDK's request log: each request's address and how long it took.
 */
public final class CmtIrtSdkLog {

    private static final String TAG = "CmtIrtSdk";

    private CmtIrtSdkLog() {
    }

    public static void writeLog(String url, long beginTime) {
        // beginTime must be a System.currentTimeMillis() value taken before the request.
        Logger.d(TAG, url + " took " + (System.currentTimeMillis() - beginTime) + " ms");
    }
}
