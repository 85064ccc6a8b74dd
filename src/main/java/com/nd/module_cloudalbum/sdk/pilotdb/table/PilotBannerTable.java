/*
 * Holds the SQL for a per-user banner table whose name ends in the current uid. It has two CREATE
 * statements that differ only in an sdp_biz_type column, plus a query counting the sqlite_master
 * rows with that name. The name is fixed when the object is built.
 */
package com.nd.module_cloudalbum.sdk.pilotdb.table;

import android.util.Log;

import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.sdp.imapp.fix.Hack;

public class PilotBannerTable extends BaseTable {
    public String createSql;
    public String createSqlWithBizType;
    public String tableExistsSql;

    public PilotBannerTable() {
        // Rows are keyed by banner id and uid together, so one banner id can appear once per uid.
        this.createSql = "CREATE TABLE IF NOT EXISTS " + this.getTableName() + " ( pilot_banner_id VARCHAR NOT NULL, uid INTEGER, env VARCHAR, pilot_album_id VARCHAR, pilot_image VARCHAR, pilot_banner VARCHAR, pilot_issue_at VARCHAR, pilot_expire_at VARCHAR, pilot_create_time VARCHAR, pilot_banner_status INTEGER, PRIMARY KEY (pilot_banner_id,uid))";
        this.createSqlWithBizType = "CREATE TABLE IF NOT EXISTS " + this.getTableName() + " ( pilot_banner_id VARCHAR NOT NULL, sdp_biz_type VARCHAR, uid INTEGER, env VARCHAR, pilot_album_id VARCHAR, pilot_image VARCHAR, pilot_banner VARCHAR, pilot_issue_at VARCHAR, pilot_expire_at VARCHAR, pilot_create_time VARCHAR, pilot_banner_status INTEGER, PRIMARY KEY (pilot_banner_id,uid))";
        this.tableExistsSql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + this.getTableName() + "'";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTableName() {
        // For a uid string of "123" this gives "t_pilotbanner_123".
        String tableName = "t_pilotbanner_" + ImUtil.getCurrentUidStr();
        Log.i("Alex", "PilotBannerTable :: name-->" + tableName);
        return tableName;
    }
}
