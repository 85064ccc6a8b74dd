/*
 * Keeps one process-wide instance that owns a collector manager. Callers register collectors once,
 * and each request outcome passed to onSuccess or onError is forwarded, in registration order, to
 * every collector registered when the loop starts.
 */
package com.velsavan.android.monet.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Monet's shared workers; its collector manager tells the registered collectors (statistics,
 * logs) of each request's result.
 */
public final class WorkerManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final WorkerManager INSTANCE = new WorkerManager();

    private final CollectorManager mCollectorManager = new CollectorManager();

    private WorkerManager() {
    }

    public static WorkerManager getInstance() {
        return INSTANCE;
    }

    public CollectorManager getCollectorManager() {
        return mCollectorManager;
    }

    /** Hears of every request's result. */
    public interface Collector {

        void onSuccess(LoadRequest<?> request, LoadResult result);

        void onError(LoadRequest<?> request, LoadException e);
    }

    public static final class CollectorManager {

        /**
         * Copy-on-write, so a collector may register or unregister during a callback without
         * breaking the loop; registering one collector twice makes it hear each result twice.
         */
        private final List<Collector> mCollectors = new CopyOnWriteArrayList<>();

        public void register(Collector collector) {
            mCollectors.add(collector);
        }

        public void unregister(Collector collector) {
            mCollectors.remove(collector);
        }

        public void onSuccess(LoadRequest<?> request, LoadResult result) {
            // An exception thrown by a collector reaches the caller, and later collectors are not
            // told.
            for (Collector collector : mCollectors) {
                collector.onSuccess(request, result);
            }
        }

        public void onError(LoadRequest<?> request, LoadException e) {
            for (Collector collector : mCollectors) {
                collector.onError(request, e);
            }
        }
    }
}
