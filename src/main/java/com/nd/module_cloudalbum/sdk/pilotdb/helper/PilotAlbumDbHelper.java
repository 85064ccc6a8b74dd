/*
 * Opens db_pilotalbum.db at version 2 and manages its schema. A new database gets the album
 * extension and banner tables for the current user, both in their sdp_biz_type form. An upgrade
 * runs, in list order, each registered Upgrader whose target version is above the old version.
 * isSchemaReady lets callers check that both per-user tables exist.
 */
package com.nd.module_cloudalbum.sdk.pilotdb.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.pilotdb.table.PilotAlbumExtTable;
import com.nd.module_cloudalbum.sdk.pilotdb.table.PilotBannerTable;
import com.nd.module_cloudalbum.sdk.pilotdb.upgrade.BizTypeUpgrader;
import com.nd.module_cloudalbum.sdk.sync.db.upgrade.Upgrader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PilotAlbumDbHelper extends SQLiteOpenHelper {
    private Context context;
    /**
     * Shared by all helper instances and filled once in the static block; list order is the order
     * in which upgrades run.
     */
    private static List<Upgrader> upgraders = new ArrayList<>();

    static {
        upgraders.add(new BizTypeUpgrader());
    }

    public PilotAlbumDbHelper(Context context) {
        super(context, "db_pilotalbum.db", null, 2);
        this.context = context.getApplicationContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each query counts the sqlite_master rows naming one table, giving 0 or 1, so the sum reaches
     * 2 only when both tables exist. With only the extension table present, the sum is 1 and the
     * result is false. A query error is logged and counts as 0, and a null or closed database
     * gives false.
     */
    public boolean isSchemaReady(SQLiteDatabase db) {
        boolean ready = false;
        if (db != null && db.isOpen()) {
            int columnCount = 0;
            Cursor c = null;

            try {
                c = db.rawQuery((new PilotAlbumExtTable()).tableExistsSql, null);
                if (c.moveToNext()) {
                    columnCount = columnCount + c.getInt(0);
                }
            } catch (SQLException e) {
                Log.e("PilotAlbumDBHelper", "isTableExist error --> ", e);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }

            }

            try {
                c = db.rawQuery((new PilotBannerTable()).tableExistsSql, null);
                if (c.moveToNext()) {
                    columnCount = columnCount + c.getInt(0);
                }
            } catch (SQLException e) {
                Log.e("PilotAlbumDBHelper", "isTableExist error --> ", e);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }

            }

            if (columnCount >= 2) {
                ready = true;
            }
        }

        return ready;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table names include the current uid, and Android calls onCreate only when the database
        // file is first made. Tables for a uid seen later are therefore not created here, and
        // isSchemaReady reports false for them.
        db.execSQL((new PilotAlbumExtTable()).createSqlWithBizType);
        db.execSQL((new PilotBannerTable()).createSqlWithBizType);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("PilotAlbumDBHelper", "Database::db_pilotalbum upgraded from version " + oldVersion + " to version " + newVersion);
        if (upgraders != null && !upgraders.isEmpty()) {
            Iterator iterator = upgraders.iterator();

            while (iterator.hasNext()) {
                Upgrader upgrader = (Upgrader) iterator.next();
                if (upgrader.toNewVersion > oldVersion) {
                    // A failing upgrader is logged and skipped, so later ones still run.
                    try {
                        upgrader.upgrade(this.context, db, oldVersion, newVersion);
                    } catch (SQLException e) {
                        Log.e("PilotAlbumDBHelper", "upgrade " + e.getMessage());
                    }
                }
            }
        }

    }
}
