/*
 * Keeps monitored requests in a local SQLite table. save writes a NetworkMonitorCell to JSON with
 * Jackson and inserts it as one row. load returns the JSON of every row in insertion order. Each
 * call opens its own helper and closes it before returning, so no connection stays open between
 * calls.
 */
package com.nd.sdp.networkmonitor.greendao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.apm.MafLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the monitored requests (as JSON, oldest first) in the app's database until they are
 * reported.
 */
public final class NetMonitorCache {

    private static final String DATABASE = "network_monitor.db";
    private static final String TABLE = "network_monitor_cell";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private NetMonitorCache() {
    }

    public static void save(Context context, NetworkMonitorCell cell) {
        try {
            ContentValues values = new ContentValues();
            // Only serialization failures are caught, logged and the cell dropped; an exception
            // from opening the database reaches the caller.
            values.put("cell", MAPPER.writeValueAsString(cell));
            Helper helper = new Helper(context.getApplicationContext());
            try {
                helper.getWritableDatabase().insert(TABLE, null, values);
            } finally {
                helper.close();
            }
        } catch (JsonProcessingException e) {
            MafLog.error(e);
        }
    }

    /** @return the kept requests as JSON, oldest first */
    public static List<String> load(Context context) {
        List<String> cells = new ArrayList<String>();
        Helper helper = new Helper(context.getApplicationContext());
        // Ordering by the AUTOINCREMENT _id gives oldest first, since new ids only grow.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"cell"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                cells.add(cursor.getString(0));
            }
        } finally {
            // The cursor is closed before the helper whose database it reads.
            cursor.close();
            helper.close();
        }
        return cells;
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // Schema version 1: onCreate runs only when the database file does not yet exist.
            super(context, DATABASE, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cell TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
