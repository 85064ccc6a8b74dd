/*
 * Writes microblog debug lines to the Android log under one tag, each line prefixed by the calling
 * method's name.
 */
package com.nd.android.weiboui.utils.weibo;

import android.util.Log;

/** The microblog's log. */
public class WeiboLogUtils {

    private static final String TAG = "weibo";

    private WeiboLogUtils() {
    }

    public static void log(String method, String message) {
        Log.d(TAG, method + ": " + message);
    }
}
