/*
 * Brings sync tables built with the old CREATE TABLE statements up to the current column set by
 * appending sdp_biz_type to each of the five tables.
 */
package com.nd.module_cloudalbum.sdk.sync.db.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.module_cloudalbum.sdk.sync.db.tables.SyncAlbumTable;
import com.nd.module_cloudalbum.sdk.sync.db.tables.SyncCatalogTable;
import com.nd.module_cloudalbum.sdk.sync.db.tables.SyncImageTable;
import com.nd.module_cloudalbum.sdk.sync.db.tables.SyncMarkTable;
import com.nd.module_cloudalbum.sdk.sync.db.tables.SyncPhotoTable;
import com.nd.sdp.imapp.fix.Hack;

public class SyncVer2Upgrade extends Upgrader {

    public SyncVer2Upgrade() {
        super(2);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, the first call runs "alter table t_sync_album add column sdp_biz_type
        // VARCHAR", and existing rows get NULL in the new column.
        String columns = "alter table %s add column sdp_biz_type VARCHAR";
        // Each table must exist and must lack sdp_biz_type, else execSQL throws and the statements
        // after it are not run.
        db.execSQL(String.format(columns, SyncAlbumTable.TABLE_NAME));
        db.execSQL(String.format(columns, SyncCatalogTable.TABLE_NAME));
        db.execSQL(String.format(columns, SyncImageTable.TABLE_NAME));
        db.execSQL(String.format(columns, SyncMarkTable.TABLE_NAME));
        db.execSQL(String.format(columns, SyncPhotoTable.TABLE_NAME));
    }
}
