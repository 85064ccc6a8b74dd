package com.common.android.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small task for one HTTP round trip: {@link #onPreExecute} on the calling thread, the load
 * ({@link #loadSections}) on a background thread, then {@link #deliverResult} on the main thread.
 * Its callers name the same steps also by their short names: {@link #b()} (before), {@link #a(Object[])}
 * (the load), {@link #a(Object)} (the result) and {@link #c()} (execute).
 */
public abstract class NdTinyHttpAsyncTask<Params, Progress, Result> {

    /**
     * The pool is shared by all tasks. They run concurrently, threads are made on demand, and idle
     * threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Each long-named step only calls its short-named hook. Overriding the long name replaces the
     * short one, so subclasses should override one name per step.
     */
    protected void onPreExecute() {
        b();
    }

    /** The work done off the main thread; its result goes to {@link #deliverResult}. */
    protected Result loadSections(Params... params) {
        return a(params);
    }

    protected void deliverResult(Result result) {
        a(result);
    }

    protected void b() {
    }

    protected Result a(Params... params) {
        return null;
    }

    protected void a(Result result) {
    }

    /** Runs the task with no parameters (null, as an array of the erased type would not fit). */
    @SuppressWarnings("unchecked")
    public void c() {
        // The load gets params == null, not an empty array, so a(Params...) must allow null.
        execute((Params[]) null);
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        // This runs synchronously on the calling thread, before the work is queued.
        onPreExecute();
        // The result is always delivered on the main thread, even when execute is called from
        // another thread.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // An exception thrown here ends on the pool thread, and deliverResult is then
                // never called.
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
