/*
 * Opens the local SQLite file "cloudalbum_sync.db" at schema version 2. On first open it creates
 * the sync tables for marks, catalogs, albums, images and photos. On an older file it runs the
 * registered upgrade steps instead. The upgrader list is static and shared by every instance, and
 * onUpgrade walks it in insertion order, skipping steps already applied. An SQLException thrown by
 * a step is logged, and the remaining steps still run.
 */
package com.nd.module_cloudalbum.sdk.sync.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.sync.db.tables.SyncPhotoTable;
import com.nd.module_cloudalbum.sdk.sync.db.upgrade.SyncVer2Upgrade;
import com.nd.module_cloudalbum.sdk.sync.db.upgrade.Upgrader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumSyncDB extends SQLiteOpenHelper {
    private final static String LOG_TAG = "CloudalbumSyncDBHelper";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and a higher value makes
     * it call onUpgrade. New installs get only onCreate, so onCreate must already build the latest
     * schema.
     */
    public static final int DB_VERSION = 2;
    public static final String DB_NAME = "cloudalbum_sync";

    /**
     * Filled once by the static initializer and applied in list order, so steps must be added in
     * ascending target-version order.
     */
    private static List<Upgrader> sUpgraders = new ArrayList<>();
    private Context mContext;

    static {
        sUpgraders.add(new SyncVer2Upgrade());
    }

    public CloudalbumSyncDB(Context context) {
        super(context, DB_NAME + ".db", null, DB_VERSION);
        // The application context is kept so the helper outlives no Activity; it is handed to each
        // upgrader.
        mContext = context.getApplicationContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS keeps a repeated create harmless. No table declares a key, so row identity
        // comes from the DAOs' WHERE clauses on the id columns plus owner, _uid, _env and
        // sdp_biz_type.
        String sql = "CREATE TABLE IF NOT EXISTS t_sync_mark ( "
                + "id VARCHAR, "
                + "sdp_biz_type VARCHAR, "
                + "sync_type VARCHAR, "
                + "parent_id VARCHAR, "
                + "parent_type VARCHAR, "
                + "ver VARCHAR, "
                + "sync_state INTEGER, "
                + "owner VARCHAR, "
                + "_uid VARCHAR, "
                + "_env VARCHAR, "
                + "_modify_time INTEGER "
                + ")";
        sqLiteDatabase.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS t_sync_catalog ( "
                + "catalog_id VARCHAR, "
                + "sdp_biz_type VARCHAR, "
                + "principal_id VARCHAR, "
                + "user_id VARCHAR, "
                + "image VARCHAR, "
                + "title VARCHAR, "
                + "description VARCHAR, "
                + "sort INTEGER, "
                + "create_time VARCHAR, "
                + "owner VARCHAR, "
                + "_uid VARCHAR, "
                + "_env VARCHAR, "
                + "_modify_time INTEGER "
                + ")";
        sqLiteDatabase.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS t_sync_album ( "
                + "sdp_biz_type VARCHAR, "
                + "album_id VARCHAR, "
                + "principal_id VARCHAR, "
                + "user_id VARCHAR, "
                + "image VARCHAR, "
                + "title VARCHAR, "
                + "description VARCHAR, "
                + "category INTEGER, "
                + "cover_type INTEGER, "
                + "template_album_id VARCHAR, "
                + "pilot_album_id VARCHAR, "
                + "catalog_id VARCHAR, "
                + "sort INTEGER, "
                + "create_time VARCHAR, "
                + "local_path VARCHAR, "
                + "owner VARCHAR, "
                + "_uid VARCHAR, "
                + "_env VARCHAR, "
                + "_modify_time INTEGER "
                + ")";
        sqLiteDatabase.execSQL(sql);
        // The photo table's DDL lives in SyncPhotoTable rather than inline here.
        sql = SyncPhotoTable.SQL_CREATE_TABLE;
        sqLiteDatabase.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS t_sync_image ( "
                + "id VARCHAR, "
                + "sdp_biz_type VARCHAR, "
                + "parent_id VARCHAR, "
                + "parent_type VARCHAR, "
                + "src VARCHAR, "
                + "mime VARCHAR, "
                + "width INTEGER, "
                + "height INTEGER, "
                + "size INTEGER, "
                + "alt VARCHAR, "
                + "md5 VARCHAR, "
                + "local_path VARCHAR, "
                + "thumb_local_path VARCHAR, "
                + "_uid VARCHAR, "
                + "_env VARCHAR, "
                + "_modify_time INTEGER "
                + ")";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.e(LOG_TAG, "onUpgrade " + oldVersion + " to " + newVersion);
        if (sUpgraders == null || sUpgraders.isEmpty()) {
            return;
        }
        for (Upgrader upgrader : sUpgraders) {
            // With a stored version of 1, a step targeting 2 runs because 2 <= 1 is false; with a
            // stored version of 2 it is skipped.
            if (upgrader.toNewVersion <= oldVersion) {
                continue;
            }
            // Only SQLException is caught. SQLiteOpenHelper still records the new version after
            // this method returns, so a failed step is not attempted again on the next open.
            try {
                upgrader.upgrade(mContext, sqLiteDatabase, oldVersion, newVersion);
            } catch (SQLException e) {
                Log.e(LOG_TAG, "upgrade " + e.getMessage());
            }

        }
    }
}
