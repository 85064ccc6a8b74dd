/*
 * Runs commands off the caller's thread on one shared pool. A request command's result or
 * exception is carried back to the main thread and handed to the callback, unless the command was
 * cancelled in the meantime. A retrieve-data command just runs on the pool and reports through its
 * own listener.
 */
package com.nd.smartcan.frame.command;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 执行命令：命令在后台线程运行，请求命令的结果在主线程回调
 */
public final class CommandHandler {

    /**
     * Cached pool: threads are created as needed and reused. They are daemon threads, so pending
     * commands do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "maf-command");
            thread.setDaemon(true);
            return thread;
        }
    });

    private CommandHandler() {
    }

    /**
     * 在后台执行请求命令，结果（或异常）在主线程交给回调；命令已取消时不回调
     */
    public static <T> void postCommand(final RequestCommand<T> command, final CommandCallback<T> callback) {
        // Created on the calling thread but bound to the main looper, so posting works from any
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    // Only Exception is caught; an Error thrown by execute stays on the pool
                    // thread and nothing is posted.
                    result = command.execute();
                } catch (Exception e) {
                    error = e;
                }
                final T finalResult = result;
                final Exception finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation is checked on the main thread at delivery time. execute
                        // still runs to the end, and a cancel made at any point before delivery
                        // drops the callback; a null callback also drops it.
                        if (command.isCanceled() || callback == null) {
                            return;
                        }
                        if (finalError != null) {
                            callback.onFail(finalError);
                        } else {
                            callback.onSuccess(finalResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * 在后台执行取数据命令
     */
    public static <L> void postCommand(final RetrieveDataCommand<L> command, final L listener,
                                       final Map<String, Object> params, final boolean isForceRequest) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                command.retrieveData(listener, params, isForceRequest);
            }
        });
    }
}
