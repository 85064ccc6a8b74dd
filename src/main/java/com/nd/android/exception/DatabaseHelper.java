/*
 * Holds the SQLite store of exceptions waiting for upload. One helper for the whole process opens
 * a version-1 database file and creates its single table on first open. AbsReport selects and
 * deletes rows of TABLE by _id, so the column list here must match its query.
 */
package com.nd.android.exception;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the exceptions waiting for upload: one row a stored exception, in the column
 * order that ExceptionReporterUtils.storeException inserts.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "report_exception.db";
    public static final String TABLE = "table_report_exception";

    private static DatabaseHelper sInstance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot build two helpers. Only the
     * first call's application context is kept, and later calls ignore their context argument.
     */
    public static synchronized DatabaseHelper instance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each insert gets a larger _id, so rows can be read oldest first and a sent batch can be
        // removed with one "_id <= bound" delete.
        db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, trace_id text,"
                + " error_code text, error_stack text, extras blob, level text, logger text, message text,"
                + " create_time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The number of stored exceptions. */
    public long getCount() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }
}
