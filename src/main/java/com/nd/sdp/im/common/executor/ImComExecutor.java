package com.nd.sdp.im.common.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The IM modules' shared thread pools, handed out as RxJava schedulers:
 * network requests, local disk/database work, and a single ordered background thread.
 */
public final class ImComExecutor {

    private static final int NET_POOL_SIZE = 5;
    private static final int IO_POOL_SIZE = 3;

    /**
     * volatile so the double-checked getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile ImComExecutor sInstance;

    private final ExecutorService mNetExecutor;
    private final ExecutorService mIoExecutor;
    private final ExecutorService mBackExecutor;
    private final Scheduler mNetScheduler;
    private final Scheduler mIoScheduler;
    private final Scheduler mBackScheduler;

    private ImComExecutor() {
        mNetExecutor = Executors.newFixedThreadPool(NET_POOL_SIZE, new NamedThreadFactory("im-net"));
        mIoExecutor = Executors.newFixedThreadPool(IO_POOL_SIZE, new NamedThreadFactory("im-io"));
        // Having one thread is what keeps the back scheduler's work in the order it was given.
        mBackExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("im-back"));
        mNetScheduler = Schedulers.from(mNetExecutor);
        mIoScheduler = Schedulers.from(mIoExecutor);
        mBackScheduler = Schedulers.from(mBackExecutor);
    }

    /**
     * Built lazily and once. The second null check under the lock stops two threads that both
     * passed the first check from each making the pools.
     */
    public static ImComExecutor getInstance() {
        if (sInstance == null) {
            synchronized (ImComExecutor.class) {
                if (sInstance == null) {
                    sInstance = new ImComExecutor();
                }
            }
        }
        return sInstance;
    }

    /** Scheduler for calls to the servers. */
    public Scheduler getNetScheduler() {
        return mNetScheduler;
    }

    /** Scheduler for local file and database work. */
    public Scheduler getIoScheduler() {
        return mIoScheduler;
    }

    /** One background thread: work put on it runs in the order it was given. */
    public Scheduler getBackScheduler() {
        return mBackScheduler;
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String mPrefix;
        private final AtomicInteger mCount = new AtomicInteger();

        NamedThreadFactory(String prefix) {
            mPrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names read im-net-1, im-net-2 and so on. Each factory has its own count, so each
            // pool starts at 1.
            Thread thread = new Thread(r, mPrefix + "-" + mCount.incrementAndGet());
            // Daemon threads do not keep the JVM alive once the other threads have ended.
            thread.setDaemon(true);
            return thread;
        }
    }
}
