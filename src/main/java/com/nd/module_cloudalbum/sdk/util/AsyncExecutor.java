package com.nd.module_cloudalbum.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the album's background work (clearing caches) one job after the other.
 */
public final class AsyncExecutor {
    /**
     * One daemon thread, so jobs run in the order they were submitted, never in parallel, and do
     * not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "cloudalbum-async");
        thread.setDaemon(true);
        return thread;
    });

    private AsyncExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
