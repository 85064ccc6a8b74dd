/*
 * Passes info, warning and error messages to the framework Logger with the tag and text unchanged;
 * the private constructor prevents instances.
 */
package com.nd.smartcan.core.restful;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 网络层日志输出，走框架 {@link Logger}
 */
public final class LogHandler {

    private LogHandler() {
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
