/*
 * Uploads the stored exceptions in batches. doUpload reads up to BATCH rows of
 * DatabaseHelper.TABLE in _id order and turns each row into a JSON object. It gzips the array
 * through ExceptionReporterUtils and hands the file to the subclass's send. A batch the server
 * takes is deleted and the loop continues. A failed batch ends the loop and passes KEEP_ON_FAILURE
 * to deleteEarlierData. Subclasses only implement send, and mContext and mHost are fixed at
 * construction.
 */
package com.nd.android.exception.network;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.android.exception.DatabaseHelper;
import com.nd.android.exception.ExceptionReporterUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.util.Map;

/**
 * Uploads the stored exceptions: batch by batch, oldest first, each batch as a gzip'ed JSON array;
 * a batch the server took is deleted from the store, a failed one stays for the next upload.
 */
public abstract class AbsReport {

    private static final String TAG = "AbsReport";
    /** Rows sent in one request. */
    static final int BATCH = 200;
    /** Rows kept at most when an upload fails. */
    static final long KEEP_ON_FAILURE = 10000;

    protected final Context mContext;
    protected final String mHost;

    protected AbsReport(Context context, String host) {
        mContext = context;
        mHost = host;
    }

    /**
     * Sends the gzip'ed JSON array in file to the host.
     *
     * @return true when the server took it
     */
    protected abstract boolean send(File file);

    public void doUpload() {
        // The time is stamped before any work, so ExceptionReporter waits out the request limit
        // again even when this upload fails or finds no rows.
        ExceptionReporterUtils.setLastUploadTime(mContext);
        SQLiteDatabase db = DatabaseHelper.instance(mContext).getWritableDatabase();
        while (true) {
            JSONArray batch = new JSONArray();
            // lastId stays -1 when the query returns no row, and that ends the upload.
            long lastId = -1;
            Cursor cursor = db.rawQuery("select _id, trace_id, error_code, error_stack, extras, level, logger,"
                    + " message, create_time from " + DatabaseHelper.TABLE + " order by _id asc limit ?",
                    new String[]{String.valueOf(BATCH)});
            try {
                while (cursor.moveToNext()) {
                    lastId = cursor.getLong(0);
                    batch.put(row(cursor));
                }
            } catch (JSONException e) {
                Log.w(TAG, "JSONException, e = " + e.getMessage());
            } finally {
                cursor.close();
            }
            if (lastId < 0) {
                return;
            }
            File file = ExceptionReporterUtils.gzip(mContext, batch.toString());
            if (file == null || !send(file)) {
                ExceptionReporterUtils.deleteEarlierData(mContext, KEEP_ON_FAILURE);
                return;
            }
            // Deletes up to the highest _id read. Rows come in _id order, so every sent row is
            // covered: with ids 1 to 200 sent, lastId is 200.
            db.delete(DatabaseHelper.TABLE, "_id <= ?", new String[]{String.valueOf(lastId)});
            // A short batch, for example 150 rows against 200, means the table is now empty. A
            // full batch loops to query the next 200.
            if (batch.length() < BATCH) {
                return;
            }
        }
    }

    private static JSONObject row(Cursor cursor) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("trace_id", cursor.getString(1));
        item.put("error_code", cursor.getString(2));
        item.put("error_stack", cursor.getString(3));
        // extras is a serialized Map blob. When it is null or unreadable, the key gets an empty
        // JSON object instead.
        Map<?, ?> extras = extras(cursor.getBlob(4));
        item.put("extras", extras == null ? new JSONObject() : new JSONObject(extras));
        item.put("level", cursor.getString(5));
        item.put("logger", cursor.getString(6));
        item.put("message", cursor.getString(7));
        // The create_time column is sent under the key "time".
        item.put("time", cursor.getLong(8));
        return item;
    }

    private static Map<?, ?> extras(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return (Map<?, ?>) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "unreadable extras, e = " + e.getMessage());
            return null;
        }
    }
}
