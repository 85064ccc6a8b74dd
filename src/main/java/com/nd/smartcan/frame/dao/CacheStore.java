/*
 * Persists response JSON per namespace, kind and key in a SQLite table whose composite primary key
 * lets each (ns, kind, cache_key) triple hold one row. getInstance hands out one shared store per
 * application context, and the store opens its database through SQLiteOpenHelper on the first get,
 * put or clear. Callers read an Entry and judge its freshness with isExpired against their own
 * expiry. put overwrites a row and stamps a new time, while clear drops every key of one namespace
 * and kind.
 */
package com.nd.smartcan.frame.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * {@link CacheDao} 的数据缓存：按命名空间、种类（详情/列表）和请求键保存响应 JSON 与保存时间，
 * 存在应用数据库 maf_data_cache.db 中，应用重启后仍在
 */
final class CacheStore {

    static final String KIND_DETAIL = "detail";
    static final String KIND_LIST = "list";

    private static final String DB_NAME = "maf_data_cache.db";
    private static final String TABLE = "data_cache";

    private static volatile CacheStore sInstance;

    private final Context mContext;
    private final SQLiteOpenHelper mHelper;

    /**
     * 一条缓存：响应 JSON 和保存时间（毫秒）
     */
    static final class Entry {
        final String data;
        final long savedAt;

        Entry(String data, long savedAt) {
            this.data = data;
            this.savedAt = savedAt;
        }

        /**
         * 有效期（秒）不大于 0，或保存后已超过有效期
         */
        boolean isExpired(int expireSeconds) {
            // A non-positive expiry always counts as expired, so such entries are never served.
            // With 60 seconds the limit is 60000 ms: an entry saved 61000 ms ago is expired, one
            // saved 60000 ms ago is not. The 1000L keeps the multiplication in long arithmetic.
            return expireSeconds <= 0 || System.currentTimeMillis() - savedAt > expireSeconds * 1000L;
        }
    }

    private CacheStore(Context context) {
        mContext = context;
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (ns TEXT NOT NULL, kind TEXT NOT NULL, cache_key TEXT NOT NULL,"
                        + " data TEXT, saved_at INTEGER NOT NULL, PRIMARY KEY (ns, kind, cache_key))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 应用上下文的缓存库（应用上下文换了时重新打开）
     */
    static CacheStore getInstance() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            throw new IllegalStateException("AppContextUtils is not initialised, the data cache needs a context");
        }
        // Keys the singleton on the application context, so different component contexts of one
        // app share a store. Falls back to the given context when getApplicationContext returns
        // null.
        context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        synchronized (CacheStore.class) {
            CacheStore store = sInstance;
            // This is an identity comparison: a different context object replaces the cached store
            // with a new one on the same database file.
            if (store == null || store.mContext != context) {
                store = new CacheStore(context);
                sInstance = store;
            }
            return store;
        }
    }

    Entry get(String ns, String kind, String key) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"data", "saved_at"},
                "ns = ? AND kind = ? AND cache_key = ?", new String[]{ns, kind, key}, null, null, null);
        try {
            // Only the first row is read, since the primary key allows at most one match. Returns
            // null when the key was never stored or has been cleared.
            return cursor.moveToFirst() ? new Entry(cursor.getString(0), cursor.getLong(1)) : null;
        } finally {
            cursor.close();
        }
    }

    void put(String ns, String kind, String key, String data) {
        ContentValues values = new ContentValues();
        values.put("ns", ns);
        values.put("kind", kind);
        values.put("cache_key", key);
        values.put("data", data);
        values.put("saved_at", System.currentTimeMillis());
        // CONFLICT_REPLACE removes the existing row with the same ns, kind and key, so a put both
        // updates data and resets saved_at.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void clear(String ns, String kind) {
        // Removes every key of this namespace and kind in one statement; rows of other kinds in
        // the same namespace stay.
        mHelper.getWritableDatabase().delete(TABLE, "ns = ? AND kind = ?", new String[]{ns, kind});
    }
}
