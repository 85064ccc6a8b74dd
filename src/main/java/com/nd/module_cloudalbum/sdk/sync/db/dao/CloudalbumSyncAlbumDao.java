/*
 * Reads and writes rows of t_sync_album, scoping every row by album id, owner string, logged-in
 * user id (_uid), environment (_env) and optional business type (sdp_biz_type). Every public
 * method validates its arguments first, then normalises an empty business type to null. It then
 * opens the shared sync database and releases it with closeSyncDatabase in a finally block. Writes
 * go through fillContentValues and run inside a transaction. Reads rebuild Album objects from
 * cursor columns and resolve the stored cover image id through
 * CloudalbumSyncPhotoImageDao.queryImage, passing the same user, environment and business type.
 */
package com.nd.module_cloudalbum.sdk.sync.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.io.IOError;
import java.util.ArrayList;
import java.util.List;

/**
 * Dao类，相册表（t_sync_album）接口。
 */
public class CloudalbumSyncAlbumDao extends AbstractSyncDao {
    /**
     * Log tag used by every error path in this class.
     */
    private final static String LOG_TAG = "SyncAlbumDao";

    /**
     * The constructor is private because every method is static.
     */
    private CloudalbumSyncAlbumDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 填充ContentValues
     *
     * @param values 目标ContentValues
     * @param album  相册对象
     */
    private static void fillContentValues(ContentValues values, Album album) {
        // Empty or null string fields are left out, so an update keeps the existing column value
        // rather than blanking it. category, cover_type and sort are always written, so a 0 on the
        // Album overwrites a stored value.
        if (values != null && album != null) {
            String albumId = album.getAlbumId();
            if (!TextUtils.isEmpty(albumId)) {
                values.put("album_id", albumId);
            }
            String principalId = album.getPrincipalId();
            if (!TextUtils.isEmpty(principalId)) {
                values.put("principal_id", principalId);
            }
            String userId = album.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                values.put("user_id", userId);
            }
            // Only the image id from SyncUtil.getImageId is stored; the reads turn it back into an
            // image object via the photo/image DAO.
            String image = SyncUtil.getImageId(album.getImage());
            if (!TextUtils.isEmpty(image)) {
                values.put("image", image);
            }
            String title = album.getTitle();
            if (!TextUtils.isEmpty(title)) {
                values.put("title", title);
            }
            String description = album.getDescription();
            if (!TextUtils.isEmpty(description)) {
                values.put("description", description);
            }
            int category = album.getCategory();
            values.put("category", category);
            int coverType = album.getCoverType();
            values.put("cover_type", coverType);
            String templateAlbumId = album.getTemplateAlbumId();
            if (!TextUtils.isEmpty(templateAlbumId)) {
                values.put("template_album_id", templateAlbumId);
            }
            String pilotAlbumId = album.getPilotAlbumId();
            if (!TextUtils.isEmpty(pilotAlbumId)) {
                values.put("pilot_album_id", pilotAlbumId);
            }
            String catalogId = album.getCatalogId();
            if (!TextUtils.isEmpty(catalogId)) {
                values.put("catalog_id", catalogId);
            }
            int sort = album.getSort();
            values.put("sort", sort);
            String createTime = album.getCreateTime();
            if (!TextUtils.isEmpty(createTime)) {
                values.put("create_time", createTime);
            }
            String localPath = album.getSyncLocalPath();
            if (!TextUtils.isEmpty(localPath)) {
                values.put("local_path", localPath);
            }
        }
    }

    /**
     * 向相册表插入或更新指定相册信息。
     *
     * @param context     上下文
     * @param album       相册对象
     * @param albumOwner  拥有者信息
     * @param userId      用户ID（登录用户的ID）
     * @param environment 登录的环境
     * @return 插入或更新成功返回true，否则返回false
     */
    public static boolean insertOrUpdateAlbum(Context context, Album album,
                                               AlbumOwner albumOwner, String userId, String environment, String sdpBizType) {
        boolean result = false;
        // Returns false without touching the database when any scoping value or the album id is
        // missing.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(environment)
                || albumOwner == null || TextUtils.isEmpty(albumOwner.getCompletedOwner())
                || album == null || TextUtils.isEmpty(album.getAlbumId())) {
            return false;
        }
        // An empty business type becomes null so that it is stored as SQL NULL and matched with
        // "is null" below, because "sdp_biz_type=?" never matches a NULL column.
        if (StringUtils.isEmpty(sdpBizType)) {
            sdpBizType = null;
        }
        SQLiteDatabase database = openSyncDatabase(context);
        ContentValues values = new ContentValues();
        fillContentValues(values, album);
        // The scoping columns are written only here, so rows created by this method are the ones
        // the other methods can find.
        values.put("owner", albumOwner.getCompletedOwner());
        values.put("_uid", userId);
        values.put("_env", environment);
        long time = System.currentTimeMillis();
        values.put("_modify_time", time);
        values.put("sdp_biz_type", sdpBizType);
        String whereClause;
        String[] whereArgs;
        // The transaction makes the update-then-insert pair a single unit on this connection.
        try {
            database.beginTransaction();
            if (StringUtils.isEmpty(sdpBizType)) {
                whereClause = "album_id=?"
                        + " AND owner=?"
                        + " AND _uid=?"
                        + " AND _env=?"
                        + " AND sdp_biz_type is null";
                // Four arguments match the four placeholders; the business-type test needs no
                // argument in this branch.
                whereArgs = new String[]{album.getAlbumId(), albumOwner.getCompletedOwner(), userId, environment};
            } else {
                whereClause = "album_id=?"
                        + " AND owner=?"
                        + " AND _uid=?"
                        + " AND _env=?"
                        + " AND sdp_biz_type=?";
                whereArgs = new String[]{album.getAlbumId(), albumOwner.getCompletedOwner(), userId, environment, sdpBizType};
            }
            // catalog_id is not part of the match, so an album synced again under another catalog
            // updates the same row. For example, on first sync of album "A" no row matches, update
            // returns 0 and the row is inserted; a later sync of "A" updates that one row.
            int rows = database.update("t_sync_album", values, whereClause, whereArgs);
            if (rows <= 0) {
                database.insert("t_sync_album", null, values);
            }
            database.setTransactionSuccessful();
            result = true;
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdateAlbum error", e);
        } finally {
            database.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * 查询指定相册的信息。
     *
     * @param context     上下文
     * @param albumId     相册ID
     * @param catalogId   目录ID
     * @param isLoadImage 是否加载照片信息
     * @param albumOwner  拥有者信息
     * @param userId      用户ID（登录用户的ID）
     * @param environment 登录的环境
     * @return 相册对象
     */
    public static Album queryAlbum(Context context, String albumId, String catalogId,
                                    boolean isLoadImage,
                                    AlbumOwner albumOwner, String userId, String environment, String sdpBizType) {
        // Unlike insertOrUpdateAlbum, this method also requires catalogId, since the row is
        // matched on it.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(environment)
                || albumOwner == null || TextUtils.isEmpty(albumOwner.getCompletedOwner())
                || TextUtils.isEmpty(albumId) || TextUtils.isEmpty(catalogId)) {
            return null;
        }
        if (StringUtils.isEmpty(sdpBizType)) {
            sdpBizType = null;
        }
        Album album = null;
        Cursor result = null;
        String selection;
        String[] selectionArgs;
        try {
            SQLiteDatabase database = openSyncDatabase(context);
            // If the database is not open, album stays null and null is returned.
            if (database.isOpen()) {
                if (StringUtils.isEmpty(sdpBizType)) {
                    selection = "album_id=?"
                            + " AND catalog_id=?"
                            + " AND owner=?"
                            + " AND _uid=?"
                            + " AND _env=?"
                            + " AND sdp_biz_type is null";
                    selectionArgs = new String[]{albumId, catalogId, albumOwner.getCompletedOwner(), userId, environment};
                } else {
                    selection = "album_id=?"
                            + " AND catalog_id=?"
                            + " AND owner=?"
                            + " AND _uid=?"
                            + " AND _env=?"
                            + " AND sdp_biz_type=?";
                    selectionArgs = new String[]{albumId, catalogId, albumOwner.getCompletedOwner(), userId, environment, sdpBizType};
                }
                result = database.query("t_sync_album",
                        null, selection, selectionArgs, null, null, null);
                // Only the first matching row is read; any further duplicates for the same key are
                // ignored.
                if (result.moveToFirst()) {
                    album = new Album();
                    String albumIdTemp = result.getString(result.getColumnIndex("album_id"));
                    String principalId = result.getString(result.getColumnIndex("principal_id"));
                    String userIdTemp = result.getString(result.getColumnIndex("user_id"));
                    String imageId = result.getString(result.getColumnIndex("image"));
                    String title = result.getString(result.getColumnIndex("title"));
                    String description = result.getString(result.getColumnIndex("description"));
                    int category = 0;
                    // A failure reading category is logged and leaves the default 0 instead of
                    // failing the whole query.
                    try {
                        category = result.getInt(result.getColumnIndex("category"));
                    } catch (SQLException | IOError e) {
                        Log.e(LOG_TAG, "Exception: ", e);
                    }
                    int coverType = 0;
                    try {
                        coverType = result.getInt(result.getColumnIndex("cover_type"));
                    } catch (SQLException | IOError e) {
                        Log.e(LOG_TAG, "Exception: ", e);
                    }
                    String templateAlbumId = result.getString(result.getColumnIndex("template_album_id"));
                    String pilotAlbumId = result.getString(result.getColumnIndex("pilot_album_id"));
                    String catalogIdTemp = result.getString(result.getColumnIndex("catalog_id"));
                    String localPath = result.getString(result.getColumnIndex("local_path"));
                    album.setAlbumId(albumIdTemp);
                    album.setPrincipalId(principalId);
                    album.setUserId(userIdTemp);
                    // Without isLoadImage the returned album has no image set. With it, the stored
                    // image id is looked up as an ALBUM-type image belonging to this album.
                    if (isLoadImage) {
                        album.setImage(CloudalbumSyncPhotoImageDao.queryImage(context, imageId, albumIdTemp,
                                SyncType.ALBUM, userId, environment, sdpBizType));
                    }
                    album.setTitle(title);
                    album.setDescription(description);
                    album.setCategory(category);
                    album.setCoverType(coverType);
                    album.setTemplateAlbumId(templateAlbumId);
                    album.setPilotAlbumId(pilotAlbumId);
                    album.setCatalogId(catalogIdTemp);
                    album.setSyncLocalPath(localPath);
                }
            }
        } catch (SQLException e) {
            // Any SQLException discards a partly built album, so callers get either a full result
            // or null.
            album = null;
            Log.e(LOG_TAG, "queryAlbum error", e);
        } finally {
            // The cursor is closed before the database is released.
            if (result != null && !result.isClosed()) {
                result.close();
            }
            closeSyncDatabase();
        }
        return album;
    }

    /**
     * 查询相册集的信息。
     *
     * @param context     上下文
     * @param catalogId   目录ID
     * @param albumOwner  拥有者信息
     * @param userId      用户ID（登录用户的ID）
     * @param environment 登录的环境
     * @return 相册对象的集合
     */
    public static List<Album> queryAlbums(Context context, List<String> direIds,
                                           String catalogId, AlbumOwner albumOwner, String userId, String environment, String sdpBizType) {
        // direIds is not checked here, and its size() is called below, so it must be non-null. An
        // empty list adds no album filter and returns every matching album in the catalog.
        if (context == null || TextUtils.isEmpty(catalogId)
                || albumOwner == null || TextUtils.isEmpty(albumOwner.getCompletedOwner())
                || TextUtils.isEmpty(userId) || TextUtils.isEmpty(environment)) {
            return null;
        }
        if (StringUtils.isEmpty(sdpBizType)) {
            sdpBizType = null;
        }
        List<Album> result = new ArrayList<>();
        SQLiteDatabase database = openSyncDatabase(context);
        try {
            if (database.isOpen()) {
                // Builds an OR group over album ids. For ["a","b"] this gives " AND (album_id=? OR
                // album_id=? )", and for ["a"] it gives " AND (album_id=? )".
                StringBuffer albumIds = new StringBuffer();
                int size = direIds.size();
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        albumIds.append(" AND (");
                    }
                    albumIds.append("album_id");
                    if (i == size - 1) {
                        albumIds.append("=? )");
                    } else {
                        albumIds.append("=? OR ");
                    }
                }
                String selection = "catalog_id=?"
                        + " AND owner=?"
                        + " AND _uid=?"
                        + " AND _env=?"
                        + albumIds.toString();
                // Arguments follow placeholder order: catalog, owner, user, environment, then the
                // album ids, and the business type last because its clause is appended last.
                List<String> argList = new ArrayList<>();
                argList.add(catalogId);
                argList.add(albumOwner.getCompletedOwner());
                argList.add(String.valueOf(userId));
                argList.add(environment);
                argList.addAll(direIds);
                if (StringUtils.isEmpty(sdpBizType)) {
                    selection += " AND sdp_biz_type is null";
                } else {
                    selection += " AND sdp_biz_type=?";
                    argList.add(sdpBizType);
                }
                String[] selectionArgs = new String[argList.size()];
                argList.toArray(selectionArgs);
                Cursor cr = database.query("t_sync_album",
                        null, selection, selectionArgs, null, null, null);
                if (cr.moveToFirst()) {
                    do {
                        Album album = new Album();
                        String albumId = cr.getString(cr.getColumnIndex("album_id"));
                        String principalId = cr.getString(cr.getColumnIndex("principal_id"));
                        String userIdTemp = cr.getString(cr.getColumnIndex("user_id"));
                        String image = cr.getString(cr.getColumnIndex("image"));
                        String title = cr.getString(cr.getColumnIndex("title"));
                        String description = cr.getString(cr.getColumnIndex("description"));
                        album.setAlbumId(albumId);
                        album.setPrincipalId(principalId);
                        album.setUserId(userIdTemp);
                        // Unlike queryAlbum, the cover image is always resolved here, with one
                        // extra query per album row.
                        album.setImage(CloudalbumSyncPhotoImageDao.queryImage(context, image, albumId,
                                SyncType.ALBUM, userId, environment, sdpBizType));
                        album.setTitle(title);
                        album.setDescription(description);
                        // category and cover_type are read as text and parsed. A NULL or empty
                        // column becomes "0", while non-numeric text makes Integer.parseInt throw
                        // NumberFormatException, which the catch below does not handle.
                        String temp = cr.getString(cr.getColumnIndex("category"));
                        if (TextUtils.isEmpty(temp)) {
                            temp = "0";
                        }
                        String tempCoverType = cr.getString(cr.getColumnIndex("cover_type"));
                        String templateAlbumId = cr.getString(cr.getColumnIndex("template_album_id"));
                        String pilotAlbumId = cr.getString(cr.getColumnIndex("pilot_album_id"));
                        String catalogIdTemp = cr.getString(cr.getColumnIndex("catalog_id"));
                        String localPath = cr.getString(cr.getColumnIndex("local_path"));
                        album.setCategory(Integer.parseInt(temp));
                        if (TextUtils.isEmpty(tempCoverType)) {
                            tempCoverType = "0";
                        }
                        album.setCoverType(Integer.parseInt(tempCoverType));
                        album.setTemplateAlbumId(templateAlbumId);
                        album.setPilotAlbumId(pilotAlbumId);
                        album.setCatalogId(catalogIdTemp);
                        album.setSyncLocalPath(localPath);
                        if (album != null) {
                            result.add(album);
                        }
                    } while (cr.moveToNext());
                }
                if (!cr.isClosed()) {
                    cr.close();
                }
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "queryAlbums error", e);
        } finally {
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * 更新指定相册信息。
     *
     * @param context     上下文
     * @param album       相册对象
     * @param catalogId   目录ID
     * @param albumOwner  拥有者信息
     * @param userId      用户ID（登录用户的ID）
     * @param environment 登录的环境
     * @return 更新执行成功返回true，否则返回false
     */
    public static boolean updateAlbum(Context context, Album album, String catalogId,
                                       AlbumOwner albumOwner, String userId, String environment, String sdpBizType) {
        // catalogId is required and is part of the match, so an album stored under a different
        // catalog is not updated.
        boolean result = false;
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(environment)
                || albumOwner == null || TextUtils.isEmpty(albumOwner.getCompletedOwner())
                || album == null || TextUtils.isEmpty(album.getAlbumId())
                || TextUtils.isEmpty(catalogId)) {
            return result;
        }
        if (StringUtils.isEmpty(sdpBizType)) {
            sdpBizType = null;
        }
        SQLiteDatabase database = openSyncDatabase(context);
        ContentValues values = new ContentValues();
        // owner, _uid and _env are not written because they are fixed by the WHERE clause and stay
        // unchanged. sdp_biz_type is rewritten with the same normalised value it was matched on.
        values.put("sdp_biz_type", sdpBizType);
        fillContentValues(values, album);
        long time = System.currentTimeMillis();
        values.put("_modify_time", time);
        try {
            database.beginTransaction();
            String whereClause;
            String[] whereArgs;
            if (StringUtils.isEmpty(sdpBizType)) {
                whereClause = "album_id=?"
                        + " AND catalog_id=?"
                        + " AND owner=?"
                        + " AND _uid=?"
                        + " AND _env=?"
                        + " AND sdp_biz_type is null";
                whereArgs = new String[]{album.getAlbumId(), catalogId, albumOwner.getCompletedOwner(), userId, environment};
            } else {
                whereClause = "album_id=?"
                        + " AND catalog_id=?"
                        + " AND owner=?"
                        + " AND _uid=?"
                        + " AND _env=?"
                        + " AND sdp_biz_type=?";
                whereArgs = new String[]{album.getAlbumId(), catalogId, albumOwner.getCompletedOwner(), userId, environment, sdpBizType};
            }
            // The affected-row count is ignored, so the method returns true even when no row
            // matched and nothing was changed; it does not insert a missing row.
            database.update("t_sync_album",
                    values, whereClause, whereArgs);
            database.setTransactionSuccessful();
            result = true;
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdateAlbum error", e);
        } finally {
            // Without setTransactionSuccessful, as after an exception, this rolls the update back.
            database.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }
}
