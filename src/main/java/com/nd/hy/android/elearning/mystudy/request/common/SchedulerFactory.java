package com.nd.hy.android.elearning.mystudy.request.common;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The schedulers the requests of my study run on.
 */
public final class SchedulerFactory {

    private SchedulerFactory() {
    }

    public static Scheduler getIoScheduler() {
        // The shared io pool, which grows threads as blocking requests need them.
        return Schedulers.io();
    }
}
