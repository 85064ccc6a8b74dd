/*
 * Each log call prints to logcat at once, then queues a task on one daemon writer thread that
 * appends a formatted line to that day's file in mDirPath. The time is taken on the calling
 * thread, so a line carries the moment it was logged, not when it was written. With a single
 * writer thread, lines reach the file in the order log was called. Each write opens the file for
 * appending and closes it again.
 */
package com.nd.smartcan.commons.util.logger.asynLog;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.ILoggerStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 日志策略：输出到 android.util.Log，同时在后台线程把日志行追加到指定目录下按天命名的文件中
 */
public class PrinterLoggerStrategyImp implements ILoggerStrategy {

    /**
     * Indexed by the Android priority value: Log.INFO is 4 and charAt(4) is 'I', while Log.ASSERT,
     * 7, gives 'A'.
     */
    private static final String LEVELS = "??VDIWEA";

    private final String mDirPath;
    private final String mProcess;
    /**
     * One thread means write never runs alongside itself and queued lines keep their order; as a
     * daemon it does not keep the JVM alive.
     */
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "maf-log-writer");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * @param context 上下文
     * @param dirPath 日志文件所在目录
     */
    public PrinterLoggerStrategyImp(Context context, String dirPath) {
        mDirPath = dirPath;
        // With a null context the package part is empty, and lines then show two spaces between
        // stamp and level.
        mProcess = context == null ? "" : context.getPackageName();
    }

    @Override
    public void log(final int priority, final String tag, final String msg) {
        Log.println(priority, tag, msg);
        final long time = System.currentTimeMillis();
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                write(time, priority, tag, msg);
            }
        });
    }

    private void write(long time, int priority, String tag, String msg) {
        File dir = new File(mDirPath);
        // If the directory is missing and cannot be created, the line is dropped without any
        // message.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // Day and stamp both come from the captured time in the default time zone, so a line
        // logged just before midnight goes to that day's file even if written after midnight.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "log_" + day + ".txt"), true), "UTF-8");
            // Layout is stamp, package name, level letter, "/", tag, ": ", message and "\n"; a
            // message with newlines spans several lines.
            writer.write(stamp + " " + mProcess + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A failed write is only reported to logcat and that line is lost.
            Log.w("PrinterLoggerStrategy", "write log file failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
