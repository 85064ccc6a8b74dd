/*
 * Keeps the process's sync jobs in one concurrent map keyed by sync id and moves each job's state
 * as its worker reports back. addSyncTask makes this service the job's dispatcher, marks it ready,
 * stores it and starts it. The worker then calls the notify methods, which find the job by the
 * worker's sync id and set the matching state. init must run before getContext returns a context.
 * Finished or stopped jobs stay in the map until a new job with the same id replaces them or
 * cancelSyncTask removes them.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.sync.exception.AbstractSyncException;
import com.nd.module_cloudalbum.sdk.sync.task.AbstractSyncWorker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the sync jobs of the process: keeps one job per sync id, starts it, and follows the state
 * its worker reports (ready, syncing, completing, completed, stopped).
 */
public final class CloudalbumSyncService implements SyncDispatcher {
    private static final String TAG = "CloudalbumSyncService";
    private static final CloudalbumSyncService sInstance = new CloudalbumSyncService();

    private final Map<String, CloudAlbumSyncInfo> mSyncInfos = new ConcurrentHashMap<>();
    private Context mContext;

    private CloudalbumSyncService() {
    }

    public static CloudalbumSyncService getsInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Keeping the application context means the singleton holds no short-lived context for the
        // life of the process.
        mContext = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Starts the job, unless the same job is already waiting or running.
     */
    public void addSyncTask(CloudAlbumSyncInfo syncInfo) {
        if (syncInfo == null || syncInfo.isInvalid()) {
            return;
        }
        CloudAlbumSyncInfo exist = mSyncInfos.get(syncInfo.getId());
        // Only a waiting or running job blocks a new one: if "album_c_a" is SYNCING a second add
        // is dropped, but if it is COMPLETED or STOP the new job replaces it.
        if (exist != null && (exist.getState() == CloudAlbumSyncInfo.STATE_READY
                || exist.getState() == CloudAlbumSyncInfo.STATE_SYNCING)) {
            return;
        }
        syncInfo.mSyncDispatcher = this;
        syncInfo.mCreateTime = System.currentTimeMillis();
        // The job is ready and in the map before start(), so a repeat add made while it starts is
        // already turned away.
        syncInfo.setState(CloudAlbumSyncInfo.STATE_READY);
        mSyncInfos.put(syncInfo.getId(), syncInfo);
        syncInfo.start();
    }

    /**
     * @return the job kept under the same sync id, or null
     */
    public CloudAlbumSyncInfo getSyncTask(CloudAlbumSyncInfo syncInfo) {
        return syncInfo == null ? null : mSyncInfos.get(syncInfo.getId());
    }

    /**
     * Stops the job kept under the same sync id and forgets it.
     */
    public void cancelSyncTask(CloudAlbumSyncInfo syncInfo) {
        // The job is removed before stop(), so state callbacks its worker sends while stopping
        // find no job and change nothing.
        CloudAlbumSyncInfo exist = syncInfo == null ? null : mSyncInfos.remove(syncInfo.getId());
        if (exist != null) {
            exist.stop();
        }
    }

    /**
     * A callback from a worker whose sync id matches no kept job is ignored.
     */
    private void setState(AbstractSyncWorker worker, int state) {
        CloudAlbumSyncInfo syncInfo = worker == null ? null : mSyncInfos.get(worker.getSyncId());
        if (syncInfo != null) {
            syncInfo.setState(state);
        }
    }

    @Override
    public void notifyWhenSyncStart(AbstractSyncWorker worker, Bundle bundle) {
        setState(worker, CloudAlbumSyncInfo.STATE_READY);
    }

    @Override
    public void notifyPreSyncing(AbstractSyncWorker worker, Bundle bundle) {
        setState(worker, CloudAlbumSyncInfo.STATE_SYNCING);
    }

    @Override
    public void notifyWhenSyncing(AbstractSyncWorker worker, Bundle bundle) {
        setState(worker, CloudAlbumSyncInfo.STATE_SYNCING);
    }

    @Override
    public void notifyWhenSyncCancel(AbstractSyncWorker worker, AbstractSyncException exception, Bundle bundle) {
        Log.w(TAG, "sync stopped: " + (worker == null ? null : worker.getSyncId()), exception);
        setState(worker, CloudAlbumSyncInfo.STATE_STOP);
    }

    @Override
    public void notifyPreSyncComplete(AbstractSyncWorker worker, Bundle bundle) {
        setState(worker, CloudAlbumSyncInfo.STATE_PRE_COMPLETE);
    }

    @Override
    public void notifyWhenSyncCompleted(AbstractSyncWorker worker, Bundle bundle) {
        setState(worker, CloudAlbumSyncInfo.STATE_COMPLETED);
    }
}
