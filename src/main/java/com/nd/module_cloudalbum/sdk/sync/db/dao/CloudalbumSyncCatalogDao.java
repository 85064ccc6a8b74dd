/*
 * Stores Catalog records in the sync table t_sync_catalog and reads them back. Rows are keyed by
 * catalog id, owner string, user id, environment and an optional business type. Each public method
 * checks its arguments, opens the database with openSyncDatabase and closes it with
 * closeSyncDatabase in a finally block. Writes run inside a transaction: they try an update first
 * and insert only if no row matched, with fillContentValues supplying the shared column mapping.
 * Reads rebuild Catalog objects and load each cover image through
 * CloudalbumSyncPhotoImageDao.queryImage, using the image id stored in the row.
 */
package com.nd.module_cloudalbum.sdk.sync.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumSyncCatalogDao extends AbstractSyncDao{

    private static final String LOG_TAG = "SyncCatalogDao";

    /**
     * The constructor is private and every member is static, so the class is used only through its
     * static methods.
     */
    private CloudalbumSyncCatalogDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Empty string fields are left out of the values, so an update keeps whatever those columns
     * already hold. catalog_id and sort are always written, and the long id is stored as text, so
     * 42 becomes "42". If either argument is null, nothing is added.
     */
    private static void fillContentValues(ContentValues values, Catalog catalog) {
        if (values != null && catalog != null) {
            values.put("catalog_id", String.valueOf(catalog.getCatalog_id()));

            String principal_id = catalog.getPrincipal_id();
            if (!TextUtils.isEmpty(principal_id)) {
                values.put("principal_id", principal_id);
            }

            String user_id = catalog.getUser_id();
            if (!TextUtils.isEmpty(user_id)) {
                values.put("user_id", user_id);
            }

            // Only the image id is kept in this row; queryCatalog later passes that id to
            // queryImage to rebuild the image object.
            String image_id = SyncUtil.getImageId(catalog.getImage());
            if (!TextUtils.isEmpty(image_id)) {
                values.put("image", image_id);
            }

            String title = catalog.getTitle();
            if (!TextUtils.isEmpty(title)) {
                values.put("title", title);
            }

            String description = catalog.getDescription();
            if (!TextUtils.isEmpty(description)) {
                values.put("description", description);
            }

            values.put("sort", catalog.getSort());

            String create_time = catalog.getCreate_time();
            if (!TextUtils.isEmpty(create_time)) {
                values.put("create_time", create_time);
            }
        }
    }

    /**
     * Returns false without touching the database when a required argument is missing. Otherwise
     * it returns true once the transaction commits, or false after a logged SQLException.
     */
    public static boolean insertOrUpdateCatalog(Context context, Catalog catalog, AlbumOwner owner, String uid, String env, String sdpBizType) {
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner()) || catalog == null) {
            return false;
        }
        // Turning an empty business type into null makes "" and null the same key: the column is
        // stored as NULL and matched with "is null".
        if(StringUtils.isEmpty(sdpBizType)){
            sdpBizType = null;
        }
        SQLiteDatabase database = openSyncDatabase(context);
        ContentValues values = new ContentValues();
        fillContentValues(values, catalog);
        values.put("owner", owner.getCompletedOwner());
        values.put("_uid", uid);
        values.put("_env", env);
        values.put("_modify_time", System.currentTimeMillis());
        // A null value here writes SQL NULL into the column.
        values.put("sdp_biz_type",sdpBizType);
        boolean bRet = true;
        try {
            database.beginTransaction();
            int rows = 0;
            // "sdp_biz_type=?" never matches a NULL column in SQL, so the null case needs its own
            // "is null" clause to find existing rows.
            if(StringUtils.isEmpty(sdpBizType)) {
                rows = database.update("t_sync_catalog", values, "catalog_id=? AND owner=? AND _uid=? AND _env=?"+ " AND sdp_biz_type is null"
                        , new String[]{String.valueOf(catalog.getCatalog_id()), owner.getCompletedOwner(), uid, env});
            }else{
                rows = database.update("t_sync_catalog", values, "catalog_id=? AND owner=? AND _uid=? AND _env=?"+ " AND sdp_biz_type=?"
                        , new String[]{String.valueOf(catalog.getCatalog_id()), owner.getCompletedOwner(), uid, env, sdpBizType});
            }
            // Zero updated rows means no row exists for this exact key combination, so the same
            // values are inserted as a new row.
            if (rows <= 0) {
                database.insert("t_sync_catalog", null, values);
            }
            // endTransaction commits only if this call was reached; an exception skips it, so the
            // update or insert is rolled back.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdateCatalog error", e);
            bRet = false;
        } finally {
            database.endTransaction();
            closeSyncDatabase();
        }

        return bRet;
    }

    /**
     * Batch form of insertOrUpdateCatalog. All catalogs share one transaction and one modify
     * timestamp, and null entries are skipped. A null or empty list returns false at once, and any
     * SQLException rolls back the whole batch and returns false.
     */
    public static boolean insertOrUpdateCatalogs(Context context, List<Catalog> catalogs, AlbumOwner owner, String uid, String env, String sdpBizType) {
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner()) || catalogs == null || catalogs.isEmpty()) {
            return false;
        }
        if(StringUtils.isEmpty(sdpBizType)){
            sdpBizType = null;
        }
        SQLiteDatabase database = openSyncDatabase(context);
        long curTime = System.currentTimeMillis();
        try {
            database.beginTransaction();
            for (Catalog catalog : catalogs) {
                if (catalog == null) {
                    continue;
                }

                ContentValues values = new ContentValues();
                fillContentValues(values, catalog);
                values.put("owner", owner.getCompletedOwner());
                values.put("_uid", uid);
                values.put("_env", env);
                // Using curTime gives every row in the batch the same _modify_time, instead of a
                // fresh clock value per row.
                values.put("_modify_time", curTime);
                values.put("sdp_biz_type",sdpBizType);
                int rows = 0;
                if(StringUtils.isEmpty(sdpBizType)) {
                    rows = database.update("t_sync_catalog", values, "catalog_id=? AND owner=? AND _uid=? AND _env=?"+ " AND sdp_biz_type is null"
                            , new String[]{String.valueOf(catalog.getCatalog_id()), owner.getCompletedOwner(), uid, env});
                }else{
                    rows = database.update("t_sync_catalog", values, "catalog_id=? AND owner=? AND _uid=? AND _env=?"+ " AND sdp_biz_type=?"
                            , new String[]{String.valueOf(catalog.getCatalog_id()), owner.getCompletedOwner(), uid, env, sdpBizType});
                }
                if (rows <= 0) {
                    database.insert("t_sync_catalog", null, values);
                }
            }
            database.setTransactionSuccessful();
            // The finally block runs before this value is returned, so the commit and the database
            // close happen first.
            return true;
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdateCatalog error", e);
        } finally {
            database.endTransaction();
            closeSyncDatabase();
        }
        return false;
    }

    /**
     * Returns null when the arguments are invalid. Otherwise it returns a list that may be empty,
     * in the order the database yields because no orderBy is given. After an SQLException, it
     * holds the catalogs read before the failure.
     */
    public static List<Catalog> queryCatalog(Context context, AlbumOwner owner, String uid, String env, String sdpBizType){
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())) {
            return null;
        }
        if(StringUtils.isEmpty(sdpBizType)){
            sdpBizType = null;
        }
        SQLiteDatabase database = openSyncDatabase(context);
        List<Catalog> catalogs = new ArrayList<>();
        try{
            // If the database is not open, no query runs and an empty list is returned.
            if (database.isOpen()){
                Cursor cursor = null;
                if(StringUtils.isEmpty(sdpBizType)){
                    cursor = database.query("t_sync_catalog", null, "owner=? AND _uid=? AND _env=?"+ " AND sdp_biz_type is null"
                            , new String[]{owner.getCompletedOwner(), String.valueOf(uid), env}, null, null, null);
                }else{
                    cursor = database.query("t_sync_catalog", null, "owner=? AND _uid=? AND _env=?"+ " AND sdp_biz_type=?"
                            , new String[]{owner.getCompletedOwner(), String.valueOf(uid), env, sdpBizType}, null, null, null);
                }
                if (cursor.moveToFirst()) {
                    do {
                        Catalog catalog = new Catalog();
                        String catalog_id = cursor.getString(cursor.getColumnIndex("catalog_id"));
                        String principal_id = cursor.getString(cursor.getColumnIndex("principal_id"));
                        String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                        String image_id = cursor.getString(cursor.getColumnIndex("image"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String description = cursor.getString(cursor.getColumnIndex("description"));
                        String create_time = cursor.getString(cursor.getColumnIndex("create_time"));

                        // A missing id becomes "0" so Long.parseLong does not throw on an empty
                        // string. The same "0" is then used as the image lookup key.
                        if(TextUtils.isEmpty(catalog_id)){
                            catalog_id = "0";
                        }
                        catalog.setCatalog_id(Long.parseLong(catalog_id));
                        catalog.setPrincipal_id(principal_id);
                        catalog.setUser_id(user_id);

                        // The image is looked up by its stored id together with this catalog's id
                        // as text, the CATALOG sync type and the same uid, env and business type
                        // as the catalog query.
                        catalog.setImage(CloudalbumSyncPhotoImageDao.queryImage(context, image_id, catalog_id, SyncType.CATALOG, uid, env, sdpBizType));

                        catalog.setTitle(title);
                        catalog.setDescription(description);
                        catalog.setCreate_time(create_time);
                        catalogs.add(catalog);
                    }
                    while (cursor.moveToNext());
                }
                // The cursor is closed only on the normal path, once the last row has been read.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }catch (SQLException e) {
            Log.e(LOG_TAG, "queryCatalog error", e);
        }finally {
            // Runs whether or not the query failed, matching the openSyncDatabase call made above.
            closeSyncDatabase();
        }
        return catalogs;
    }
}
