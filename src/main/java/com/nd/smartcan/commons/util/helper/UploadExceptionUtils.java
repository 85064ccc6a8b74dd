package com.nd.smartcan.commons.util.helper;

/**
 * 异常上报配置：保存框架使用的 {@link IExceptionReporter}
 */
public final class UploadExceptionUtils {

    /**
     * volatile, so a reporter set on one thread is seen by others. Callers must handle null.
     */
    private static volatile IExceptionReporter sReporter;

    private UploadExceptionUtils() {
    }

    public static void setIExceptionReporter(IExceptionReporter reporter) {
        sReporter = reporter;
    }

    /**
     * @return the reporter set by {@link #setIExceptionReporter}, or null when none is set
     */
    public static IExceptionReporter getIExceptionReporter() {
        return sReporter;
    }
}
