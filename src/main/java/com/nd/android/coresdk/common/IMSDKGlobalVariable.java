/*
 * Keeps process-wide static state for the SDK. This covers the current user id, cached after its
 * first successful lookup, a context that falls back to the application context, and a database
 * error flag.
 */
package com.nd.android.coresdk.common;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

public final class IMSDKGlobalVariable {

    private IMSDKGlobalVariable() {
    }


    private static Context context;
    private static long currentUid;
    private static boolean isDbError = false;

    /**
     * 获取当前用户ID
     */
    public static long getCurrentUid() {
        // Zero means not yet known; if the lookup throws, the id stays 0 and the next call tries
        // again.
        if (currentUid == 0) {
            try {
                currentUid = UCManager.getInstance().getCurrentUserId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return currentUid;
    }

    public static String getCurrentUri() {
        // For example, uid 12345 becomes "12345", and getDefaultDbName then yields "im_msg_12345".
        return getCurrentUid() + "";
    }

    public static Context getContext() {

        if (null == context) {
            return AppFactory.instance().getApplicationContext();
        }

        return context;
    }

    /**
     * Overwrites the cached id; passing 0 makes the next getCurrentUid look it up again.
     */
    public static void setUid(long uid) {
        currentUid = uid;
    }

    public static void setContext(Context context) {
        // Only the first non-null context is kept; later calls leave it unchanged.
        if (null == IMSDKGlobalVariable.context) {
            IMSDKGlobalVariable.context = context;
        }
    }

    public static String getDefaultDbName() {
        return "im_msg_" + getCurrentUri();
    }

    public static boolean isDbError() {
        return isDbError;
    }

    public static void setDbError(boolean isError){
        isDbError = isError;
    }
}
