package com.raizlabs.android.dbflow.config;

import com.nd.sdp.ele.android.download.core.data.DownloadDatabase;

/**
 * The DBFlow database holder of the download module: its one database.
 */
public final class HyDlGeneratedDatabaseHolder extends DatabaseHolder {

    public HyDlGeneratedDatabaseHolder() {
        // Registers DownloadDatabase with DBFlow through this holder.
        putDatabase(DownloadDatabase.class);
    }
}
