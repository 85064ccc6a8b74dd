package com.nd.smartcan.commons.util.helper;

/**
 * 异常上报器
 */
public interface IExceptionReporter {

    /**
     * 上报一个异常
     *
     * @param tag 来源标签
     * @param e   异常
     */
    void report(String tag, Throwable e);
}
