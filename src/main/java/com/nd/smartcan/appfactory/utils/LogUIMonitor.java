/*
 * Installs a Printer as the main looper's message logger, replacing any logger already set, and
 * times each dispatched message from the looper's ">>>>>" line to its matching "<<<<<" line. The
 * static flag, read and written only under the class lock, records whether start or stop was
 * called last.
 */
package com.nd.smartcan.appfactory.utils;

import android.os.Looper;
import android.util.Printer;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Watches the main looper and logs every message that keeps the UI thread busy longer than
 * {@link #BLOCK_MILLIS}. Started on launch when the main component's "ui_monitor_on_startup"
 * property is true.
 */
public final class LogUIMonitor {

    private static final String TAG = "LogUIMonitor";
    private static final long BLOCK_MILLIS = 1000;
    private static final LogUIMonitor INSTANCE = new LogUIMonitor();
    private static boolean sStarted;

    private LogUIMonitor() {
    }

    public static LogUIMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isOpenMonitorOnStartUp() {
        com.nd.smartcan.appfactory.Config.IConfigManager manager = AppFactory.instance().getConfigManager();
        com.nd.smartcan.appfactory.Config.Bean.IConfigBean bean = manager == null ? null
                : manager.getComponentConfigBean("com.nd.smartcan.appfactory.main_component");
        // Yields false when the config manager or the main component's bean is missing, or when
        // the property is absent.
        return bean != null && bean.getPropertyBool("ui_monitor_on_startup", false);
    }

    public static synchronized void start() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private long mStart;

            @Override
            public void println(String x) {
                if (x.startsWith(">>>>>")) {
                    // Each message's start resets this; the end check below measures from it, so a
                    // 1500 ms dispatch logs and a 900 ms one does not.
                    mStart = System.currentTimeMillis();
                } else if (x.startsWith("<<<<<") && System.currentTimeMillis() - mStart > BLOCK_MILLIS) {
                    Logger.w(TAG, "UI blocked " + (System.currentTimeMillis() - mStart) + "ms: " + x);
                }
            }
        });
        sStarted = true;
    }

    public static synchronized void stop() {
        Looper.getMainLooper().setMessageLogging(null);
        sStarted = false;
    }

    public static synchronized boolean isMonitorStart() {
        return sStarted;
    }
}
