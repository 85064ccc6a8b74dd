package com.nd.social3.org;

/**
 * Told when the organisation data sync changes state (see the Sync STATUS_ values).
 */
public interface SyncListener {

    /**
     * status is one of Sync's STATUS_ constants.
     */
    void onSyncStatusChanged(int status);
}
