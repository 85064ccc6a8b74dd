/*
 * Holds the t_sync_photo column names and two CREATE TABLE statements: the old one first, then the
 * current one with a leading sdp_biz_type column. Both make sync_state default to the value of
 * SyncState.DIRTY, so a photo inserted without an explicit state starts out in that state. That
 * number is read once, when the class is initialised, and written into the SQL text.
 */
package com.nd.module_cloudalbum.sdk.sync.db.tables;

import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.sdp.imapp.fix.Hack;

public class SyncPhotoTable implements SyncBaseTable {
    public static final String TABLE_NAME = "t_sync_photo";
    public static final String PHOTO_ID = "photo_id";
    public static final String PRINCIPAL_ID = "principal_id";
    public static final String USER_ID = "user_id";
    public static final String ALBUM_ID = "album_id";
    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String CREATE_TIME = "create_time";
    public static final String VER = "ver";
    public static final String SYNC_STATE = "sync_state";
    public static final String OWNER = "owner";

    /**
     * Boolean.FALSE unboxes to false, so the print is skipped and the constructor does nothing.
     */
    public SyncPhotoTable()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The DEFAULT clause is built by concatenating SyncState.DIRTY.getValue() into the string.
     * Changing that value affects only tables created afterwards; existing tables keep the default
     * already stored in their schema.
     */
    public static final String SQL_CREATE_TABLE_OLD =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    PHOTO_ID + " VARCHAR, " +
                    PRINCIPAL_ID + " VARCHAR, " +
                    USER_ID + " VARCHAR, " +
                    ALBUM_ID + " VARCHAR, " +
                    IMAGE + " VARCHAR, " +
                    TITLE + " VARCHAR, " +
                    DESCRIPTION + " VARCHAR, " +
                    CREATE_TIME + " VARCHAR, " +
                    VER + " VARCHAR, " +
                    SYNC_STATE + " INTEGER DEFAULT " +
                    SyncState.DIRTY.getValue() + ", " +
                    OWNER + " VARCHAR, " +
                    "_uid VARCHAR, _env VARCHAR, _modify_time INTEGER" +
                    " )";

    /**
     * IF NOT EXISTS leaves an existing old-layout table as it is, so such a table gets
     * sdp_biz_type only from SyncVer2Upgrade.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    "sdp_biz_type VARCHAR, " +
                    PHOTO_ID + " VARCHAR, " +
                    PRINCIPAL_ID + " VARCHAR, " +
                    USER_ID + " VARCHAR, " +
                    ALBUM_ID + " VARCHAR, " +
                    IMAGE + " VARCHAR, " +
                    TITLE + " VARCHAR, " +
                    DESCRIPTION + " VARCHAR, " +
                    CREATE_TIME + " VARCHAR, " +
                    VER + " VARCHAR, " +
                    SYNC_STATE + " INTEGER DEFAULT " +
                    SyncState.DIRTY.getValue() + ", " +
                    OWNER + " VARCHAR, " +
                    "_uid VARCHAR, _env VARCHAR, _modify_time INTEGER" +
                    " )";
}
