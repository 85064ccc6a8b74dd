/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.structure.database.DatabaseWrapper (DBFlow is
 * not served on Maven Central): the calls DBFlow makes on an open SQLite database.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface DatabaseWrapper {

    void execSQL(String query);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    int getVersion();

    Cursor rawQuery(String query, String[] selectionArgs);

    long insertWithOnConflict(String tableName, String nullColumnHack, ContentValues values, int conflictAlgorithm);

    long updateWithOnConflict(String tableName, ContentValues contentValues, String where, String[] whereArgs,
            int conflictAlgorithm);

    int delete(String tableName, String whereClause, String[] whereArgs);
}
