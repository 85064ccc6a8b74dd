/*
 * Holds the SQL for a per-user album extension table whose name ends in the current uid. It has
 * two CREATE statements that differ only in an sdp_biz_type column, plus a query counting the
 * sqlite_master rows with that name. The name is read when the object is built, so a new instance
 * is needed after the user changes.
 */
package com.nd.module_cloudalbum.sdk.pilotdb.table;

import android.util.Log;

import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.sdp.imapp.fix.Hack;

public class PilotAlbumExtTable extends BaseTable {
    public String createSql;
    public String createSqlWithBizType;
    public String tableExistsSql;

    public PilotAlbumExtTable() {
        this.createSql = "CREATE TABLE IF NOT EXISTS " + this.getTableName() + " ( pilot_album_id VARCHAR NOT NULL, uid INTEGER, env VARCHAR, org_id VARCHAR, pilot_album_title VARCHAR, pilot_album_create_time VARCHAR, pilot_album_last_update VARCHAR, normal_album_id VARCHAR, pilot_album_status INTEGER, PRIMARY KEY (pilot_album_id,uid))";
        this.createSqlWithBizType = "CREATE TABLE IF NOT EXISTS " + this.getTableName() + " ( pilot_album_id VARCHAR NOT NULL, sdp_biz_type VARCHAR, uid INTEGER, env VARCHAR, org_id VARCHAR, pilot_album_title VARCHAR, pilot_album_create_time VARCHAR, pilot_album_last_update VARCHAR, normal_album_id VARCHAR, pilot_album_status INTEGER, PRIMARY KEY (pilot_album_id,uid))";
        this.tableExistsSql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + this.getTableName() + "'";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTableName() {
        // For a uid string of "123" this gives "t_pilotalbumext_123"; each call reads the uid
        // again and writes a log line.
        String tableName = "t_pilotalbumext_" + ImUtil.getCurrentUidStr();
        Log.i("Alex", "PilotAlbumExtTable :: name-->" + tableName);
        return tableName;
    }
}
