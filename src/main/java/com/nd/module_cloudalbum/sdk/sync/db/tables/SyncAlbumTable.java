/*
 * Holds the column names and the two CREATE TABLE statements for the t_sync_album table, one per
 * schema generation. SQL_CREATE_TABLE starts with an sdp_biz_type column that SQL_CREATE_TABLE_OLD
 * lacks. Tables built from the old statement gain that column only through the ALTER TABLE in
 * SyncVer2Upgrade, which puts it at the end instead. Callers should therefore reach columns
 * through these name constants, not by position.
 */
package com.nd.module_cloudalbum.sdk.sync.db.tables;

import com.nd.sdp.imapp.fix.Hack;

public class SyncAlbumTable implements SyncBaseTable {
    /**
     * 数据表名称
     */
    public static final String TABLE_NAME = "t_sync_album";
    /**
     * album_id is a plain VARCHAR with no key or unique constraint, so the schema itself accepts
     * duplicate album rows.
     */
    public static final String ALBUM_ID = "album_id";
    public static final String PRINCIPAL_ID = "principal_id";
    public static final String USER_ID = "user_id";

    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String CATEGORY = "category";
    public static final String COVER_TYPE = "cover_type";
    public static final String TEMPLATE_ALBUM_ID = "template_album_id";
    public static final String PILOT_ALBUM_ID = "pilot_album_id";

    public static final String CATALOG_ID = "catalog_id";
    public static final String SORT = "sort";

    public static final String CREATE_TIME = "create_time";
    public static final String LOCAL_PATH = "local_path";
    public static final String OWNER = "owner";


    /**
     * Boolean.FALSE unboxes to false, so the print below never runs and creating an instance does
     * nothing at run time; every field is static.
     */
    public SyncAlbumTable()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * IF NOT EXISTS makes this a no-op on a database that already has the table, even one in the
     * old layout, so the columns of an existing table are never changed here.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
            "sdp_biz_type VARCHAR, " +
            ALBUM_ID + " VARCHAR, " +
            PRINCIPAL_ID + " VARCHAR, " +
            USER_ID + " VARCHAR, " +
            IMAGE + " VARCHAR, " +
            TITLE + " VARCHAR, " +
            DESCRIPTION + " VARCHAR, " +
            CATEGORY + " INTEGER, " +
            COVER_TYPE + " INTEGER, " +
            TEMPLATE_ALBUM_ID + " VARCHAR, " +
            PILOT_ALBUM_ID + " VARCHAR, " +
            CATALOG_ID + " VARCHAR, " +
            SORT + " INTEGER, " +
            CREATE_TIME + " VARCHAR, " +
            LOCAL_PATH + " VARCHAR, " +
            OWNER + " VARCHAR, " +
            "_uid VARCHAR, _env VARCHAR, _modify_time INTEGER" +
            " )";

    public static final String SQL_CREATE_TABLE_OLD =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    ALBUM_ID + " VARCHAR, " +
                    PRINCIPAL_ID + " VARCHAR, " +
                    USER_ID + " VARCHAR, " +
                    IMAGE + " VARCHAR, " +
                    TITLE + " VARCHAR, " +
                    DESCRIPTION + " VARCHAR, " +
                    CATEGORY + " INTEGER, " +
                    COVER_TYPE + " INTEGER, " +
                    TEMPLATE_ALBUM_ID + " VARCHAR, " +
                    PILOT_ALBUM_ID + " VARCHAR, " +
                    CATALOG_ID + " VARCHAR, " +
                    SORT + " INTEGER, " +
                    CREATE_TIME + " VARCHAR, " +
                    LOCAL_PATH + " VARCHAR, " +
                    OWNER + " VARCHAR, " +
                    "_uid VARCHAR, _env VARCHAR, _modify_time INTEGER" +
                    " )";


}
