package com.common.android.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small task for one HTTP round trip: {@link #onPreExecute} on the calling thread, the load
 * ({@link #loadSections}) on a background thread, then {@link #deliverResult} on the main thread.
 */
public abstract class NdTinyHttpAsyncTask<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected void onPreExecute() {
    }

    /** The work done off the main thread; its result goes to {@link #deliverResult}. */
    protected abstract Result loadSections(Params... params);

    protected void deliverResult(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        onPreExecute();
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = loadSections(params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverResult(result);
                    }
                });
            }
        });
    }
}
