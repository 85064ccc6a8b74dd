package com.nd.sdp.ele.android.download.core.data;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * The download module's DBFlow database, "hy_download": its tasks and their resources.
 */
@Database(name = DownloadDatabase.NAME, version = DownloadDatabase.VERSION)
public final class DownloadDatabase {

    public static final String NAME = "hy_download";
    /**
     * A schema change to the tables needs this raised, with a migration.
     */
    public static final int VERSION = 1;

    private DownloadDatabase() {
    }
}
