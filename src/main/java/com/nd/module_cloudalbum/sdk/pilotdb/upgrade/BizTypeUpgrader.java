/*
 * Adds a nullable sdp_biz_type text column to five t_sync_ tables as the upgrade step for database
 * version 2.
 */
package com.nd.module_cloudalbum.sdk.pilotdb.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.module_cloudalbum.sdk.sync.db.upgrade.Upgrader;
import com.nd.sdp.imapp.fix.Hack;

public class BizTypeUpgrader extends Upgrader {
    public BizTypeUpgrader() {
        super(2);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        // The statements run one by one. If one throws SQLException, for example because the
        // column already exists, the remaining ones do not run.
        db.execSQL("alter table t_sync_album add column sdp_biz_type VARCHAR");
        db.execSQL("alter table t_sync_catalog add column sdp_biz_type VARCHAR");
        db.execSQL("alter table t_sync_image add column sdp_biz_type VARCHAR");
        db.execSQL("alter table t_sync_mark add column sdp_biz_type VARCHAR");
        db.execSQL("alter table t_sync_photo add column sdp_biz_type VARCHAR");
    }
}
