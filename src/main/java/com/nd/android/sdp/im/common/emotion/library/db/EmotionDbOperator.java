/*
 * Reads the tab place kept per downloaded package from table emotion_group in emotion.db. helper
 * creates the SQLiteOpenHelper lazily, the first time EmotionManager has a context, so lookups
 * made before EmotionManager.initData return 0. helper is synchronized, so only one helper is ever
 * made.
 */
package com.nd.android.sdp.im.common.emotion.library.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;

/**
 * The emotion module's database: the place the user gave each downloaded package among the tabs
 * (table emotion_group: group_id, sort).
 */
public final class EmotionDbOperator {

    private static final String DB_NAME = "emotion.db";
    private static final int DB_VERSION = 1;
    private static final EmotionDbOperator INSTANCE = new EmotionDbOperator();

    private SQLiteOpenHelper mHelper;

    private EmotionDbOperator() {
    }

    public static EmotionDbOperator getInstance() {
        return INSTANCE;
    }

    /** @return the package's place among the downloaded packages; 0 when it has none */
    public int getOrderByGroupId(String groupId) {
        SQLiteOpenHelper helper = helper();
        // No context yet and a null id both give 0, the same as a package with no row.
        if (helper == null || groupId == null) {
            return 0;
        }
        // group_id is the primary key, so at most one row matches; the id is bound as an argument,
        // and try-with-resources closes the cursor.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT sort FROM emotion_group WHERE group_id = ?", new String[]{groupId})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private synchronized SQLiteOpenHelper helper() {
        Context context = EmotionManager.getInstance().getContext();
        // Once made, the helper is kept even if EmotionManager later holds another context.
        if (mHelper == null && context != null) {
            mHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS emotion_group (group_id TEXT PRIMARY KEY, sort INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return mHelper;
    }
}
