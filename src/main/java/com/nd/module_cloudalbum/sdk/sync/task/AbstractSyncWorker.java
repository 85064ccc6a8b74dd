package com.nd.module_cloudalbum.sdk.sync.task;

import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;

/**
 * One sync job of the sync service: brings one item (an album) of an owner onto the device and
 * reports to the service's dispatcher as it goes.
 */
public interface AbstractSyncWorker {

    /**
     * Key the sync service keeps the job and its state under; a method apart from getId.
     */
    String getSyncId();

    String getId();

    String getParentId();

    String getEnvironment();

    AlbumOwner getOwner();

    String getUid();

    /**
     * @return the part done, from 0 to 1
     */
    float getProgress();

    void interrupt(boolean isTriggerCallback);

    boolean isInterrupted();

    void preSyncStart();

    void start();

    void startSync();
}
