/*
 * Defines the column names of the t_sync_image table and its current and old CREATE TABLE text. An
 * image row names its owner only through the parent_id and parent_type pair, with no foreign key,
 * so the schema does nothing to image rows when an owner row is deleted. The current statement
 * puts sdp_biz_type after id. The old one lacks it until SyncVer2Upgrade adds it at the end.
 */
package com.nd.module_cloudalbum.sdk.sync.db.tables;

import com.nd.sdp.imapp.fix.Hack;

public class SyncImageTable implements SyncBaseTable {
    public static final String TABLE_NAME = "t_sync_image";
    public static final String ID = "id";
    public static final String PARENT_ID = "parent_id";
    public static final String PARENT_TYPE = "parent_type";
    public static final String SRC = "src";
    public static final String MIME = "mime";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String SIZE = "size";
    public static final String ALT = "alt";
    public static final String MD5 = "md5";
    public static final String LOCAL_PATH = "local_path";
    public static final String THUMB_LOCAL_PATH = "thumb_local_path";

    /**
     * Boolean.FALSE unboxes to false, so the block never executes, and instances carry no state.
     */
    public SyncImageTable()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * width, height and size are INTEGER columns with no default, so an insert that leaves them
     * out stores NULL rather than zero.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    ID + " VARCHAR, " +
                    "sdp_biz_type VARCHAR, " +
                    PARENT_ID + " VARCHAR, " +
                    PARENT_TYPE + " VARCHAR, " +
                    SRC + " VARCHAR, " +
                    MIME + " VARCHAR, " +
                    WIDTH + " INTEGER, " +
                    HEIGHT + " INTEGER, " +
                    SIZE + " INTEGER, " +
                    ALT + " VARCHAR, " +
                    MD5 + " VARCHAR, " +
                    LOCAL_PATH + " VARCHAR, " +
                    THUMB_LOCAL_PATH + " VARCHAR, " +
                    "_uid VARCHAR, _env VARCHAR, _modify_time INTEGER" +
                    " )";

    /**
     * Old layout, with the same column list but no sdp_biz_type.
     */
    public static final String SQL_CREATE_TABLE_OLD =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    ID + " VARCHAR, " +
                    PARENT_ID + " VARCHAR, " +
                    PARENT_TYPE + " VARCHAR, " +
                    SRC + " VARCHAR, " +
                    MIME + " VARCHAR, " +
                    WIDTH + " INTEGER, " +
                    HEIGHT + " INTEGER, " +
                    SIZE + " INTEGER, " +
                    ALT + " VARCHAR, " +
                    MD5 + " VARCHAR, " +
                    LOCAL_PATH + " VARCHAR, " +
                    THUMB_LOCAL_PATH + " VARCHAR, " +
                    "_uid VARCHAR, _env VARCHAR, _modify_time INTEGER" +
                    " )";
}
