package com.nd.module_cloudalbum.sdk.sync.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps the one sync database of the process: the component inits it at start, the DAOs open and
 * close it around each call; the file stays open while any call still uses it.
 */
public class CloudalbumSyncDBHelper {
    private static final CloudalbumSyncDBHelper sInstance = new CloudalbumSyncDBHelper();

    private CloudalbumSyncDB mSyncDB;
    private SQLiteDatabase mDatabase;
    /**
     * Opens not yet matched by closeDatabase; the file is closed when this falls back to 0.
     */
    private int mOpenCount;

    private CloudalbumSyncDBHelper() {
    }

    public static CloudalbumSyncDBHelper getsInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mSyncDB == null && context != null) {
            mSyncDB = new CloudalbumSyncDB(context.getApplicationContext());
        }
    }

    public synchronized SQLiteDatabase openDatabase(Context context) {
        // Lets a DAO call work before the component's own init, given a context.
        init(context);
        // Reopens when no call holds the database or when the handle was closed elsewhere.
        if (mOpenCount == 0 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mSyncDB.getWritableDatabase();
        }
        mOpenCount++;
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // Extra closes never push the count below 0.
        if (mOpenCount > 0) {
            mOpenCount--;
        }
        if (mOpenCount == 0 && mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
