package com.nd.module_cloudalbum.sdk.sync.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.module_cloudalbum.sdk.sync.db.CloudalbumSyncDBHelper;

/**
 * Base of the sync DAOs: each call opens the shared sync database and closes it when done.
 */
public abstract class AbstractSyncDao {

    /**
     * Every open must be matched by closeSyncDatabase, best in a finally, or the shared file stays
     * open.
     */
    protected static SQLiteDatabase openSyncDatabase(Context context) {
        return CloudalbumSyncDBHelper.getsInstance().openDatabase(context);
    }

    protected static void closeSyncDatabase() {
        CloudalbumSyncDBHelper.getsInstance().closeDatabase();
    }
}
