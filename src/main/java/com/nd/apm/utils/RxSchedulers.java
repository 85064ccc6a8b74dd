package com.nd.apm.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The APM's background executors.
 */
public final class RxSchedulers {

    /**
     * One shared thread for the whole process. It is never shut down, so tasks queue behind each
     * other.
     */
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();

    private RxSchedulers() {
    }

    /** @return one thread that runs the tasks in the order they are given */
    public static ExecutorService getSingleExecutorService() {
        return SINGLE;
    }
}
