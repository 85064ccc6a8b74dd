package com.nd.social3.org;

/**
 * The organisation data sync: its state and its observers.
 */
public interface Sync {

    /**
     * Values returned by getStatus and passed to SyncListener.
     */
    int STATUS_IDLE = 0;
    int STATUS_SYNCING = 1;
    int STATUS_DONE = 2;
    int STATUS_FAILED = 3;

    void addObserver(SyncListener listener);

    void removeObserver(SyncListener listener);

    int getStatus();
}
