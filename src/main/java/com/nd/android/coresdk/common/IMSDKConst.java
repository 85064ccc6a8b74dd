/*
 * Holds constants shared across the SDK: database versions, a log tag, a line separator and
 * charset name, a default message id, integer yes/no flags and count limits. The private
 * constructor blocks instantiation.
 */
package com.nd.android.coresdk.common;

public final class IMSDKConst {

    private IMSDKConst() {
    }

    public static final String PSP = "PSP";

    public static final int DB_VERSION = 32;
    public static final String LINE_SEPARATOR = "\r\n";
    public static final String LOG_TAG = "chatLog";
    public static final int COMMON_DB_VERSION = 3;
    public static final long DEFAULT_MSG_ID = 4611686018427387903L;//2^62 - 1

    public static final int DEAD_LOOP_COUNT = 100;

    public static final int NO = 0;
    public static final int YES = 1;
    public static final int CONVERSATION_COUNT = 200;
    public static final String UTF8 = "UTF-8";
}
