package com.nd.smartcan.commons.util.logger;

/**
 * 日志输出策略：决定一条日志写到哪里
 */
public interface ILoggerStrategy {

    /**
     * 输出一条日志
     *
     * @param priority android.util.Log 的级别（Log.VERBOSE ... Log.ERROR）
     * @param tag      标签
     * @param msg      内容
     */
    void log(int priority, String tag, String msg);
}
