/*
 * Describes the t_sync_catalog table through column-name constants and a current and an old CREATE
 * TABLE statement. The current one places sdp_biz_type second, after catalog_id. The old one omits
 * it, and SyncVer2Upgrade appends it to old tables as their last column.
 */
package com.nd.module_cloudalbum.sdk.sync.db.tables;

import com.nd.sdp.imapp.fix.Hack;

public class SyncCatalogTable implements SyncBaseTable {
    public static final String TABLE_NAME = "t_sync_catalog";
    public static final String CATALOG_ID = "catalog_id";
    public static final String PRINCIPAL_ID = "principal_id";
    public static final String USER_ID = "user_id";
    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String SORT = "sort";
    public static final String CREATE_TIME = "create_time";
    public static final String OWNER = "owner";

    /**
     * The guarded print cannot run because Boolean.FALSE unboxes to false, so the constructor has
     * no run-time effect.
     */
    public SyncCatalogTable()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * sort is declared INTEGER while create_time is VARCHAR, so ordering by create_time compares
     * text, not numbers.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    CATALOG_ID + " VARCHAR, " +
                    "sdp_biz_type VARCHAR, " +
                    PRINCIPAL_ID + " VARCHAR, " +
                    USER_ID + " VARCHAR, " +
                    IMAGE + " VARCHAR, " +
                    TITLE + " VARCHAR, " +
                    DESCRIPTION + " VARCHAR, " +
                    SORT + " INTEGER, " +
                    CREATE_TIME + " VARCHAR, " +
                    OWNER + " VARCHAR, " +
                    "_uid VARCHAR, _env VARCHAR, _modify_time INTEGER" +
                    " )";

    /**
     * Same columns as SQL_CREATE_TABLE minus sdp_biz_type, and here too no column is declared as a
     * key.
     */
    public static final String SQL_CREATE_TABLE_OLD =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    CATALOG_ID + " VARCHAR, " +
                    PRINCIPAL_ID + " VARCHAR, " +
                    USER_ID + " VARCHAR, " +
                    IMAGE + " VARCHAR, " +
                    TITLE + " VARCHAR, " +
                    DESCRIPTION + " VARCHAR, " +
                    SORT + " INTEGER, " +
                    CREATE_TIME + " VARCHAR, " +
                    OWNER + " VARCHAR, " +
                    "_uid VARCHAR, _env VARCHAR, _modify_time INTEGER" +
                    " )";

}
