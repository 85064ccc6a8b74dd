/*
 * Opens the temporary repair database and, when it is first created, runs the create-table and
 * index statements of every registered copy action in a single transaction. The error handler only
 * logs corruption, so the platform's default corruption handling is not applied. onUpgrade does
 * nothing.
 */
package com.nd.android.coresdk.common.orm.repair;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.android.coresdk.common.orm.repair.repairAction.ICopyAction;

import java.util.List;

public class RepairSqlHelper extends SQLiteOpenHelper {
    RepairSqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                Log.d(RepairTools.TAG, "onCorruption: " + dbObj);
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If any statement throws SQLException, setTransactionSuccessful is skipped and every
        // statement rolls back. The exception is printed, not rethrown, so the database is left
        // without those tables.
        db.beginTransaction();
        try {
            for (ICopyAction copyAction : RepairTools.getCopyActions()) {
                List<String> sqlOnCreate = copyAction.getSqlOnCreate();
                // An action that returns null adds no statements.
                if (sqlOnCreate != null) {
                    for (String sql : sqlOnCreate) {
                        db.execSQL(sql);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
