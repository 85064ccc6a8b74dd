/*
 * Every level method funnels into the private log, which reads the strategy from a shared static
 * field and hands it the Android priority, tag and message. The default strategy prints straight
 * to android.util.Log. The Class overloads first turn the class into a tag, so callers can pass
 * either. A strategy swapped in with setStrategy applies to all later calls from every thread.
 */
package com.nd.smartcan.commons.util.logger;

import android.util.Log;

/**
 * 框架日志入口，默认通过 android.util.Log 输出，可用 {@link #setStrategy(ILoggerStrategy)} 更换输出策略
 */
public final class Logger {

    private static final ILoggerStrategy DEFAULT_STRATEGY = new ILoggerStrategy() {
        @Override
        public void log(int priority, String tag, String msg) {
            Log.println(priority, tag, msg);
        }
    };

    /**
     * volatile so a strategy set on one thread is seen by logging calls on other threads without
     * locking.
     */
    private static volatile ILoggerStrategy sStrategy = DEFAULT_STRATEGY;

    private Logger() {
    }

    /**
     * 设置日志输出策略，传 null 恢复默认策略
     */
    public static void setStrategy(ILoggerStrategy strategy) {
        sStrategy = strategy == null ? DEFAULT_STRATEGY : strategy;
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void v(Class<?> clazz, String msg) {
        log(Log.VERBOSE, tagOf(clazz), msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void d(Class<?> clazz, String msg) {
        log(Log.DEBUG, tagOf(clazz), msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void i(Class<?> clazz, String msg) {
        log(Log.INFO, tagOf(clazz), msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void w(Class<?> clazz, String msg) {
        log(Log.WARN, tagOf(clazz), msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(Class<?> clazz, String msg) {
        log(Log.ERROR, tagOf(clazz), msg);
    }

    private static String tagOf(Class<?> clazz) {
        // A null class gives the tag "Logger", otherwise the simple name: a nested class Foo.Bar
        // tags as "Bar", and an anonymous class as "".
        return clazz == null ? "Logger" : clazz.getSimpleName();
    }

    private static void log(int priority, String tag, String msg) {
        try {
            // A null tag is passed on as "" and a null msg as the text "null", so strategies get
            // no nulls from this path.
            sStrategy.log(priority, tag == null ? "" : tag, String.valueOf(msg));
        } catch (RuntimeException e) {
            // 日志输出失败不应影响业务
        }
    }
}
