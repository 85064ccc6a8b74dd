package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;
import android.os.Bundle;

import com.nd.module_cloudalbum.sdk.sync.exception.AbstractSyncException;
import com.nd.module_cloudalbum.sdk.sync.task.AbstractSyncWorker;

/**
 * What a sync worker tells as it goes: started, counting, progress, stopped with an error, done.
 * The bundles carry "sync.TOTAL_COUNT" and "sync.COMPLETED_COUNT".
 */
public interface SyncDispatcher {

    Context getContext();

    void notifyWhenSyncStart(AbstractSyncWorker worker, Bundle bundle);

    /**
     * Sent before items are synced, once the total count is known.
     */
    void notifyPreSyncing(AbstractSyncWorker worker, Bundle bundle);

    void notifyWhenSyncing(AbstractSyncWorker worker, Bundle bundle);

    /**
     * The exception gives the reason (failure, removed album or user cancel) and the counts done.
     */
    void notifyWhenSyncCancel(AbstractSyncWorker worker, AbstractSyncException exception, Bundle bundle);

    void notifyPreSyncComplete(AbstractSyncWorker worker, Bundle bundle);

    void notifyWhenSyncCompleted(AbstractSyncWorker worker, Bundle bundle);
}
