/*
 * Names the columns of t_sync_mark and gives its current and old CREATE TABLE statements, which
 * differ only by the sdp_biz_type column placed after id. Like the photo table it has ver and
 * sync_state columns, but here sync_state has no default.
 */
package com.nd.module_cloudalbum.sdk.sync.db.tables;

import com.nd.sdp.imapp.fix.Hack;

public class SyncMarkTable implements SyncBaseTable {
    public static final String TABLE_NAME = "t_sync_mark";
    public static final String ID = "id";
    public static final String SYNC_TYPE = "sync_type";
    public static final String PARENT_ID = "parent_id";
    public static final String PARENT_TYPE = "parent_type";
    public static final String VER = "ver";
    public static final String SYNC_STATE = "sync_state";
    public static final String OWNER = "owner";


    /**
     * The branch never runs because Boolean.FALSE unboxes to false.
     */
    public SyncMarkTable()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A row inserted without sync_state gets NULL, unlike t_sync_photo, where that column defaults
     * to the value of SyncState.DIRTY.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    ID + " VARCHAR, " +
                    "sdp_biz_type VARCHAR, " +
                    SYNC_TYPE + " VARCHAR, " +
                    PARENT_ID + " VARCHAR, " +
                    PARENT_TYPE + " VARCHAR, " +
                    VER + " VARCHAR, " +
                    SYNC_STATE + " INTEGER, " +
                    OWNER + " VARCHAR, " +
                    "_uid VARCHAR, _env VARCHAR, _modify_time INTEGER" +
                    " )";

    /**
     * Lacks sdp_biz_type, and SyncVer2Upgrade adds that column to a table made from this
     * statement.
     */
    public static final String SQL_CREATE_TABLE_OLD =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    ID + " VARCHAR, " +
                    SYNC_TYPE + " VARCHAR, " +
                    PARENT_ID + " VARCHAR, " +
                    PARENT_TYPE + " VARCHAR, " +
                    VER + " VARCHAR, " +
                    SYNC_STATE + " INTEGER, " +
                    OWNER + " VARCHAR, " +
                    "_uid VARCHAR, _env VARCHAR, _modify_time INTEGER" +
                    " )";


}
