package com.nd.sdp.ele.android.download.core.logger;

/**
 * Where the download module writes its log lines, per level, each with its tag.
 */
public interface ILogger {

    /**
     * Calls may come from download io threads.
     */
    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
