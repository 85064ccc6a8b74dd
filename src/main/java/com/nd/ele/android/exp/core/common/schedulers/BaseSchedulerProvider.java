package com.nd.ele.android.exp.core.common.schedulers;

import rx.Scheduler;

/**
 * Where the exam player's presenters do their work (io) and show its results (ui).
 */
public interface BaseSchedulerProvider {

    /**
     * Presenters take this interface, so another provider can replace the app's.
     */
    Scheduler io();

    Scheduler ui();
}
