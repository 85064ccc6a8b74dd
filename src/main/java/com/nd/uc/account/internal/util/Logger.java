/*
 * Each method forwards to the framework logger at the same level; String.valueOf turns a null
 * message into the text "null", so a missing exception message can be passed straight in.
 */
package com.nd.uc.account.internal.util;

/**
 * SDK 的日志，交给应用框架的日志
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        com.nd.smartcan.commons.util.logger.Logger.d(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        com.nd.smartcan.commons.util.logger.Logger.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        com.nd.smartcan.commons.util.logger.Logger.e(tag, String.valueOf(message));
    }
}
