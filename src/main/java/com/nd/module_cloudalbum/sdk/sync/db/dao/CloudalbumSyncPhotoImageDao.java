/*
 * Stores synced album photos and their images in two local SQLite tables, t_sync_photo and
 * t_sync_image, through static methods only, since the constructor is private. A photo row points
 * to its image through the image column, which holds SyncUtil.getImageId. The image row points
 * back with parent_id set to the photo id and parent_type PHOTO, so photo writes upsert both rows
 * and photo reads follow the id into queryImage. Rows are scoped by owner or parent, _uid
 * (principal id), _env (app id) and sdp_biz_type, and an empty biz type is stored and matched as
 * SQL NULL. Each method that reaches the database opens it with openSyncDatabase and calls
 * closeSyncDatabase in a finally block.
 */
package com.nd.module_cloudalbum.sdk.sync.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片相册的同步，数据库dao接口类
 */
public class CloudalbumSyncPhotoImageDao extends AbstractSyncDao {

    /** 日志 */
    private static final String LOG_TAG = "SyncPhotoImageDao";

    /**
     * Private, so the class is used only through its static methods; the branch inside never runs,
     * because Boolean.FALSE unboxes to false.
     */
    private CloudalbumSyncPhotoImageDao() {
        /** 禁止实例化 */
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Maps only the first row of the cursor to an Image, and returns null when the cursor is null
     * or has no rows. getColumnIndexOrThrow makes a missing column throw IllegalArgumentException
     * instead of reading a bad index. The two local path columns read here are written only by
     * saveImageSyncLocalPath; the insert paths in this class never set them.
     */
    private static Image buildImageFromCursor(Cursor c) {
        Image image = null;
        if ((null != c) && (c.moveToFirst())) {
            image = new Image();
            String src = c.getString(c.getColumnIndexOrThrow("src"));
            String mime = c.getString(c.getColumnIndexOrThrow("mime"));
            int width = c.getInt(c.getColumnIndexOrThrow("width"));
            int height = c.getInt(c.getColumnIndexOrThrow("height"));
            int size = c.getInt(c.getColumnIndexOrThrow("size"));
            String alt = c.getString(c.getColumnIndexOrThrow("alt"));
            String md5 = c.getString(c.getColumnIndexOrThrow("md5"));
            String syncLocalPath = c.getString(c.getColumnIndexOrThrow("local_path"));
            String syncThumbLocalPath = c.getString(c.getColumnIndexOrThrow("thumb_local_path"));

            image.setSrc(src);
            image.setMime(mime);
            image.setWidth(width);
            image.setHeight(height);
            image.setSize(size);
            image.setAlt(alt);
            image.setMd5(md5);
            image.setSyncLocalPath(syncLocalPath);
            image.setSyncThumbLocalPath(syncThumbLocalPath);
        }
        return image;
    }

    /**
     * Maps the first row to a Photo with its text fields only. The image column is left for the
     * caller: queryPhoto reads it from the same cursor, still on the first row, to load the Image.
     * It uses getColumnIndex, which returns -1 for a missing column instead of throwing.
     */
    private static Photo buildPhotoFromCursor(Cursor c) {
        Photo photo = null;
        if ((null != c) && (c.moveToFirst())) {
            photo = new Photo();
            String photoId = c.getString(c.getColumnIndex("photo_id"));
            String principalId = c.getString(c.getColumnIndex("principal_id"));
            String userId = c.getString(c.getColumnIndex("user_id"));
            String albumId = c.getString(c.getColumnIndex("album_id"));
            String title = c.getString(c.getColumnIndex("title"));
            String description = c.getString(c.getColumnIndex("description"));
            String createTime = c.getString(c.getColumnIndex("create_time"));

            photo.setPhotoId(photoId);
            photo.setPrincipalId(principalId);
            photo.setUserId(userId);
            photo.setAlbumId(albumId);
            photo.setTitle(title);
            photo.setDescription(description);
            photo.setCreateTime(createTime);
        }
        return photo;
    }

    /**
     * 清空Sync图片相册中，对应相册的所有照片
     *
     * @param context 上下文
     * @param albumId 相册的id
     * @param owner 所属的owner
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return 操作成功返回true，失败返回false
     */
    public static boolean clearSyncPhoto(Context context, String albumId, AlbumOwner owner, String principalId,
            String appId, String bizType) {
        // Deletes rows of t_sync_photo only; image rows in t_sync_image whose parent is one of
        // these photos are left in place. The result is true only when at least one row was
        // removed, so clearing an album that has no rows returns false even though nothing failed.
        boolean result = false;
        // Any missing scope value returns false before the database is opened, so no open and
        // close pair happens for bad arguments.
        if ((null == context) || (TextUtils.isEmpty(principalId)) || (TextUtils.isEmpty(appId)) || (null == owner)
                || (TextUtils.isEmpty(owner.getCompletedOwner())) || (TextUtils.isEmpty(albumId))) {
            return false;
        }
        // An empty biz type becomes null so that the IS NULL clause below is chosen. In SQL,
        // comparing NULL with = is never true, so a clause of the form sdp_biz_type=? can never
        // match a row stored with a null biz type.
        if (StringUtils.isEmpty(bizType)) {
            bizType = null;
        }
        SQLiteDatabase db = openSyncDatabase(context);
        try {
            db.beginTransaction();
            String whereClause;
            String[] selectionArgs;
            // The two clause variants keep placeholders and arguments in step: four arguments for
            // the null case, and five when a biz type such as "x" is appended as the last
            // placeholder.
            if (StringUtils.isEmpty(bizType)) {
                whereClause = "album_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type is null";
                selectionArgs = new String[] { albumId, owner.getCompletedOwner(), principalId, appId };
            } else {
                whereClause = "album_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type=?";
                selectionArgs = new String[] { albumId, owner.getCompletedOwner(), principalId, appId, bizType };
            }
            int rows = db.delete("t_sync_photo", whereClause, selectionArgs);
            if (rows > 0) {
                result = true;
            }
            // This is reached only after the delete. An SQLException skips it, so endTransaction
            // in the finally block rolls back before the exception is rethrown to the caller.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdatePhotoList error", e);
            throw e;
        } finally {
            // endTransaction runs before closeSyncDatabase because committing or rolling back
            // needs the connection still open.
            db.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * 删除同步的图片
     *
     * @param context 上下文
     * @param imageId 图片详情的id
     * @param parentId 上一级id
     * @param parentType 上一级类型
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return 操作成功返回true，失败返回false
     */
    public static boolean deleteImage(Context context, String imageId, String parentId, SyncType parentType,
            String principalId, String appId, String bizType) {
        // Unlike the transactional writers, this delete runs without a transaction. It swallows
        // SQLException and reports it as false rather than rethrowing, so the caller cannot tell a
        // failure from a missing row.
        if ((null == context) || (TextUtils.isEmpty(principalId)) || (TextUtils.isEmpty(appId))
                || (TextUtils.isEmpty(imageId)) || (TextUtils.isEmpty(parentId) || (null == parentType))) {
            return false;
        }
        boolean isEmpty = StringUtils.isEmpty(bizType);
        SQLiteDatabase db = null;
        try {
            if (isEmpty) {
                bizType = null;
            }
            db = openSyncDatabase(context);
            // A database that is not open yields false; the return inside try still passes through
            // the finally block, so closeSyncDatabase runs.
            if (!db.isOpen()) {
                return false;
            }
            String parentTypeValue = parentType.getValue();
            String whereClause;
            String[] selectionArgs;
            if (StringUtils.isEmpty(bizType)) {
                whereClause = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                        + " AND sdp_biz_type is null";
                selectionArgs = new String[] { imageId, parentId, parentTypeValue, principalId, appId };
            } else {
                whereClause = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                        + " AND sdp_biz_type=?";
                selectionArgs = new String[] { imageId, parentId, parentTypeValue, principalId, appId, bizType };
            }
            // True means at least one row matched the full key of id, parent, type and scope. Zero
            // rows, as for an image already removed, gives false.
            int rows = db.delete("t_sync_image", whereClause, selectionArgs);
            if (rows <= 0) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "saveImageSyncLocalPath error", e);
        } finally {
            closeSyncDatabase();
        }
        return false;
    }

    /**
     * 删除同步的照片
     *
     * @param context 上下文
     * @param albumId 相册的id
     * @param photoId 图片的id
     * @param owner 所属的owner
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return 操作成功返回true，失败返回false
     */
    public static boolean deletePhoto(Context context, String albumId, String photoId, AlbumOwner owner,
                                      String principalId, String appId, String bizType) {
        // Deletes only the photo row. The image row linked to it, with parent_id equal to photoId
        // and parent_type PHOTO, is not touched here.
        if ((null == context) || (TextUtils.isEmpty(principalId)) || (TextUtils.isEmpty(appId)) || (null == owner)
                || (TextUtils.isEmpty(owner.getCompletedOwner())) || (TextUtils.isEmpty(albumId))
                || (TextUtils.isEmpty(photoId))) {
            return false;
        }
        boolean isEmpty = StringUtils.isEmpty(bizType);
        SQLiteDatabase db = null;
        try {
            if (isEmpty) {
                bizType = null;
            }
            db = openSyncDatabase(context);
            if (!db.isOpen()) {
                return false;
            }
            String whereClause;
            String[] selectionArgs;
            // album_id is part of the match here, while insertOrUpdatePhoto keys photos without
            // it. A photo row whose album_id differs from the one given is therefore not deleted
            // by this call.
            if (StringUtils.isEmpty(bizType)) {
                whereClause = "photo_id=? AND album_id=? AND owner=? AND _uid=? AND _env=?"
                        + " AND sdp_biz_type is null";
                selectionArgs = new String[] { photoId, albumId, owner.getCompletedOwner(), principalId, appId };
            } else {
                whereClause = "photo_id=? AND album_id=? AND owner=? AND _uid=? AND _env=?"
                        + " AND sdp_biz_type=?";
                selectionArgs = new String[] { photoId, albumId, owner.getCompletedOwner(), principalId, appId,
                        bizType };
            }
            int rows = db.delete("t_sync_photo", whereClause, selectionArgs);
            if (rows <= 0) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "deletePhoto error", e);
        } finally {
            closeSyncDatabase();
        }
        return false;
    }

    /**
     * Copies image fields into cv and skips null or empty strings, so an update leaves stored text
     * such as src or md5 untouched instead of blanking it. Width, height and size are always
     * written and overwrite stored values. Local path columns are never written here, so an upsert
     * keeps a previously saved download path.
     */
    private static void fillContentValues(ContentValues cv, Image image) {
        // A null cv or image leaves cv as it is; callers then write only the key and scope columns
        // they add themselves.
        if ((null == cv) || (null == image)) {
            return;
        }
        String src = image.getSrc();
        if (!TextUtils.isEmpty(src)) {
            cv.put("src", src);
        }
        String mime = image.getMime();
        if (!TextUtils.isEmpty(mime)) {
            cv.put("mime", mime);
        }
        cv.put("width", Integer.valueOf(image.getWidth()));
        cv.put("height", Integer.valueOf(image.getHeight()));
        cv.put("size", Integer.valueOf(image.getSize()));
        String alt = image.getAlt();
        if (!TextUtils.isEmpty(alt)) {
            cv.put("alt", alt);
        }
        String md5 = image.getMd5();
        if (!TextUtils.isEmpty(md5)) {
            cv.put("md5", md5);
        }
    }

    /**
     * Copies photo fields under the same skip-empty rule, so an update never blanks a stored title
     * or description. The image column stores only the image id from SyncUtil.getImageId, which
     * queryPhoto and queryPhotos later pass to queryImage as the row key.
     */
    private static void fillContentValues(ContentValues cv, Photo photo) {
        if ((null == cv) || (null == photo)) {
            return;
        }
        String photoId = photo.getPhotoId();
        if (!TextUtils.isEmpty(photoId)) {
            cv.put("photo_id", photoId);
        }
        String principalId = photo.getPrincipalId();
        if (!TextUtils.isEmpty(principalId)) {
            cv.put("principal_id", principalId);
        }
        String userId = photo.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            cv.put("user_id", userId);
        }
        String albumId = photo.getAlbumId();
        if (!TextUtils.isEmpty(albumId)) {
            cv.put("album_id", albumId);
        }

        String imageId = SyncUtil.getImageId(photo.getImage());
        if (!TextUtils.isEmpty(imageId)) {
            cv.put("image", imageId);
        }
        String title = photo.getTitle();
        if (!TextUtils.isEmpty(title)) {
            cv.put("title", title);
        }
        String description = photo.getDescription();
        if (!TextUtils.isEmpty(description)) {
            cv.put("description", description);
        }
        String createTime = photo.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            cv.put("create_time", createTime);
        }
    }

    /**
     * 更新或插入同步的图片信息
     *
     * @param context 上下文
     * @param image 图片的详情
     * @param parentId 上一级id
     * @param parentType 上一级类型
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return 操作成功返回true，失败返回false
     */
    public static boolean insertOrUpdateImage(Context context, Image image, String parentId, SyncType parentType,
            String principalId, String appId, String bizType) {
        // Upserts one image row under the given parent. An update on the full key is tried first,
        // and an insert follows only when the update touched no rows.
        boolean result = false;

        if ((null == context) || (TextUtils.isEmpty(principalId)) || (TextUtils.isEmpty(appId)) || (null == image)
                || (TextUtils.isEmpty(parentId)) || (null == parentType)) {
            return false;
        }

        if (StringUtils.isEmpty(bizType)) {
            bizType = null;
        }

        SQLiteDatabase db = openSyncDatabase(context);
        try {
            db.beginTransaction();
            // An image with no id writes nothing, yet the transaction still commits and the method
            // returns true.
            String imageId = SyncUtil.getImageId(image);
            if (!TextUtils.isEmpty(imageId)) {
                ContentValues cv = new ContentValues();
                // id and the scope columns go into cv as well as into the where clause, so the
                // same cv serves both the update and the fallback insert with a complete row.
                cv.put("id", imageId);
                fillContentValues(cv, image);
                String parentTypeValue = parentType.getValue();
                cv.put("parent_id", parentId);
                cv.put("parent_type", parentTypeValue);
                cv.put("_uid", principalId);
                cv.put("_env", appId);
                // _modify_time is wall-clock milliseconds taken at this write, refreshed on every
                // update as well as on insert.
                cv.put("_modify_time", Long.valueOf(System.currentTimeMillis()));
                // Putting a null biz type stores SQL NULL, which the IS NULL clause below and in
                // later reads will match.
                cv.put("sdp_biz_type", bizType);
                String whereClause;
                String[] selectionArgs;
                if (StringUtils.isEmpty(bizType)) {
                    whereClause = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                            + " AND sdp_biz_type is null";
                    selectionArgs = new String[] { imageId, parentId, parentTypeValue, principalId, appId };
                } else {
                    whereClause = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                            + " AND sdp_biz_type=?";
                    selectionArgs = new String[] { imageId, parentId, parentTypeValue, principalId, appId, bizType };
                }
                // Example: the first sync of an image finds 0 matching rows and inserts, and a
                // second sync with the same key updates that 1 row. Repeated calls therefore keep
                // one row per key.
                int i = db.update("t_sync_image", cv, whereClause, selectionArgs);
                if (i <= 0) {
                    db.insert("t_sync_image", null, cv);
                }
            }
            // Reached only when no SQLException was thrown; the exception path logs, rethrows, and
            // endTransaction in finally then rolls back.
            db.setTransactionSuccessful();
            result = true;
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdateImage error", e);
            throw e;
        } finally {
            db.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * 更新或插入图片相册的照片信息
     *
     * @param context 上下文
     * @param photo 照片的详情
     * @param version cl同步的版本号
     * @param owner 所属的owner
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType 业务类型
     * @return true代表执行成功，false代表执行失败。
     */
    public static boolean insertOrUpdatePhoto(Context context, Photo photo, String version, AlbumOwner owner,
            String principalId, String appId, String bizType) {
        // Upserts the photo row and, when it carries an image with an id, the image row too. Both
        // writes run inside one transaction, so they are kept together or rolled back together.
        boolean result = false;

        if ((null == context) || (TextUtils.isEmpty(principalId)) || (TextUtils.isEmpty(appId)) || (null == owner)
                || (TextUtils.isEmpty(owner.getCompletedOwner())) || (null == photo)
                || (TextUtils.isEmpty(photo.getPhotoId()))) {
            return false;
        }

        if (StringUtils.isEmpty(bizType)) {
            bizType = null;
        }

        SQLiteDatabase db = openSyncDatabase(context);
        try {
            db.beginTransaction();
            String photoId = photo.getPhotoId();
            ContentValues cv = new ContentValues();
            fillContentValues(cv, photo);
            // The version is optional. When it is empty, ver is left out of cv, so an update keeps
            // the stored version and an insert leaves the column unset.
            if (!TextUtils.isEmpty(version)) {
                cv.put("ver", version);
            }
            // Every write through this method marks the photo DIRTY, whatever its previous
            // sync_state; updatePhotoSyncState is the method that moves the state on afterwards.
            cv.put("sync_state", Integer.valueOf(SyncState.DIRTY.getValue()));
            cv.put("owner", owner.getCompletedOwner());
            cv.put("_uid", principalId);
            cv.put("_env", appId);
            cv.put("_modify_time", Long.valueOf(System.currentTimeMillis()));
            cv.put("sdp_biz_type", bizType);
            String whereClause;
            String[] selectionArgs;
            // The photo key is photo_id, owner and scope, without album_id. A photo already stored
            // under another album is therefore updated in place and gets the new album_id when
            // that value is non-empty.
            if (StringUtils.isEmpty(bizType)) {
                whereClause = "photo_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type is null";
                selectionArgs = new String[] { photoId, owner.getCompletedOwner(), principalId, appId };
            } else {
                whereClause = "photo_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type=?";
                selectionArgs = new String[] { photoId, owner.getCompletedOwner(), principalId, appId, bizType };
            }
            int i = db.update("t_sync_photo", cv, whereClause, selectionArgs);
            if (i <= 0) {
                db.insert("t_sync_photo", null, cv);
            }

            // The image row gets parent_id equal to photoId, which is the parent key that
            // queryPhoto and queryPhotos use when they load it back.
            Image image = photo.getImage();
            if (null != image) {
                String imageId = SyncUtil.getImageId(image);
                if (!TextUtils.isEmpty(imageId)) {
                    ContentValues cvImage = new ContentValues();
                    cvImage.put("id", imageId);
                    fillContentValues(cvImage, image);
                    /** 照片所属的图片，上一级类型固定为PHOTO */
                    String type = SyncType.PHOTO.getValue();
                    cvImage.put("parent_id", photoId);
                    cvImage.put("parent_type", type);
                    cvImage.put("_uid", principalId);
                    cvImage.put("_env", appId);
                    cvImage.put("_modify_time", Long.valueOf(System.currentTimeMillis()));
                    cvImage.put("sdp_biz_type", bizType);
                    if (StringUtils.isEmpty(bizType)) {
                        whereClause = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                                + " AND sdp_biz_type is null";
                        selectionArgs = new String[] { imageId, photoId, type, principalId, appId };
                    } else {
                        whereClause = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                                + " AND sdp_biz_type=?";
                        selectionArgs = new String[] { imageId, photoId, type, principalId, appId, bizType };
                    }
                    // i is reused for the image upsert; only its comparison with zero matters, to
                    // choose between update and insert.
                    i = db.update("t_sync_image", cvImage, whereClause, selectionArgs);
                    if (i <= 0) {
                        db.insert("t_sync_image", null, cvImage);
                    }
                }
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdatePhotoList error", e);
            throw e;
        } finally {
            db.endTransaction();
            closeSyncDatabase();
        }

        return result;
    }

    /**
     * 更新或插入图片相册的照片信息列表
     *
     * @param context 上下文
     * @param list 照片的列表集合
     * @param version cl同步的版本号
     * @param owner 所属的owner
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return true代表执行成功，false代表执行失败。
     */
    public static boolean insertOrUpdatePhotoList(Context context, List<Photo> list, String version, AlbumOwner owner,
            String principalId, String appId, String bizType) {
        // Performs the same writes as insertOrUpdatePhoto for every photo in the list inside a
        // single transaction. One SQLException rolls back the whole batch rather than only the
        // failing photo, and is then rethrown.
        boolean result = false;

        // An empty list returns false. A list whose entries are all skipped below still commits an
        // empty transaction and returns true.
        if ((null == context) || (TextUtils.isEmpty(principalId)) || (TextUtils.isEmpty(appId)) || (null == owner)
                || (TextUtils.isEmpty(owner.getCompletedOwner())) || (null == list) || (list.isEmpty())) {
            return false;
        }

        if (StringUtils.isEmpty(bizType)) {
            bizType = null;
        }

        SQLiteDatabase db = openSyncDatabase(context);
        try {
            db.beginTransaction();
            for (Photo photo : list) {
                // Null photos and photos without an id are skipped rather than failing the batch.
                if ((photo == null) || TextUtils.isEmpty(photo.getPhotoId())) {
                    continue;
                }
                String photoId = photo.getPhotoId();
                ContentValues cv = new ContentValues();
                fillContentValues(cv, photo);
                if (!TextUtils.isEmpty(version)) {
                    cv.put("ver", version);
                }
                cv.put("sync_state", Integer.valueOf(SyncState.DIRTY.getValue()));
                cv.put("owner", owner.getCompletedOwner());
                cv.put("_uid", principalId);
                cv.put("_env", appId);
                // The timestamp is taken per row, so rows written in one batch can carry different
                // _modify_time values.
                cv.put("_modify_time", Long.valueOf(System.currentTimeMillis()));
                cv.put("sdp_biz_type", bizType);
                String whereClause;
                String[] selectionArgs;
                if (StringUtils.isEmpty(bizType)) {
                    whereClause = "photo_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type is null";
                    selectionArgs = new String[] { photoId, owner.getCompletedOwner(), principalId, appId };
                } else {
                    whereClause = "photo_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type=?";
                    selectionArgs = new String[] { photoId, owner.getCompletedOwner(), principalId, appId, bizType };
                }
                int i = db.update("t_sync_photo", cv, whereClause, selectionArgs);
                if (i <= 0) {
                    db.insert("t_sync_photo", null, cv);
                }
                Image image = photo.getImage();
                if (null != image) {
                    String imageId = SyncUtil.getImageId(image);
                    if (!TextUtils.isEmpty(imageId)) {
                        ContentValues cvImage = new ContentValues();
                        cvImage.put("id", imageId);
                        fillContentValues(cvImage, image);
                        /** 照片所属的图片，上一级类型固定为PHOTO */
                        String type = SyncType.PHOTO.getValue();
                        cvImage.put("parent_id", photoId);
                        cvImage.put("parent_type", type);
                        cvImage.put("_uid", principalId);
                        cvImage.put("_env", appId);
                        cvImage.put("_modify_time", Long.valueOf(System.currentTimeMillis()));
                        cvImage.put("sdp_biz_type", bizType);
                        if (StringUtils.isEmpty(bizType)) {
                            whereClause = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                                    + " AND sdp_biz_type is null";
                            selectionArgs = new String[] { imageId, photoId, type, principalId, appId };
                        } else {
                            whereClause = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                                    + " AND sdp_biz_type=?";
                            selectionArgs = new String[] { imageId, photoId, type, principalId, appId, bizType };
                        }
                        i = db.update("t_sync_image", cvImage, whereClause, selectionArgs);
                        if (i <= 0) {
                            db.insert("t_sync_image", null, cvImage);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdatePhotoList error", e);
            throw e;
        } finally {
            db.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * 判断对应的图片是否需要下载了
     *
     * @param context 上下文
     * @param image 图片的详情信息
     * @param parentId 上一级id
     * @param parentType 上一级类型
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return true代表需要重新下载了。
     */
    public static boolean isImageNeedUpdate(Context context, Image image, String parentId, SyncType parentType,
            String principalId, String appId, String bizType) {
        // Decides whether to download again by checking, in order: no stored row, stored fields
        // differing from the given image, a missing thumbnail file, then a missing original file.
        // The first failing check returns true.
        boolean result = false;
        // An image without src never needs a download, so false is returned without touching the
        // database.
        if ((null == image) || (TextUtils.isEmpty(image.getSrc()))) {
            return result;
        }
        String imageId = SyncUtil.getImageId(image);
        /** 如果database中不存在对应的image，或者image已变化，表示需要重新下载image */
        Image dbImage = queryImage(context, imageId, parentId, parentType, principalId, appId, bizType);
        // queryImage returns null both for an absent row and for invalid arguments, such as a null
        // context or empty principal id, so bad arguments also read as needing a download.
        if (null == dbImage) {
            return true;
        } else if (!dbImage.compare(image)) {
            return true;
        }

        /** 如果本地的缩略图未下载完毕，或者下载文件已经被清理掉了，表示需要重新下载image */
        if ((TextUtils.isEmpty(dbImage.getSyncThumbLocalPath()))
                || (!SyncUtil.isImageFileAvailable(dbImage.getSyncThumbLocalPath()))) {
            return true;
        }

        /** 如果本地的原图未下载完毕，或者下载文件已经被清理掉了，表示需要重新下载image */
        if ((TextUtils.isEmpty(dbImage.getSyncLocalPath()))
                || (!SyncUtil.isImageFileAvailable(dbImage.getSyncLocalPath()))) {
            return true;
        }
        // Reached only when the stored metadata matches and SyncUtil.isImageFileAvailable accepts
        // both saved local paths.
        return result;
    }

    /**
     * 查询对应的图片详情
     *
     * @param context 上下文
     * @param imageId 图片的id
     * @param parentId 上一级id
     * @param parentType 上一级类型
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return 返回对应的图片详情，失败为空
     */
    public static Image queryImage(Context context, String imageId, String parentId, SyncType parentType,
            String principalId, String appId, String bizType) {
        // Reads the single image row for the id, parent and scope. It returns null on invalid
        // arguments, on a database that is not open, or when no row matches, and it rethrows
        // SQLException after logging it.
        Image image = null;
        if ((null == context) || (TextUtils.isEmpty(principalId)) || (TextUtils.isEmpty(appId))
                || (TextUtils.isEmpty(imageId)) || (TextUtils.isEmpty(parentId) || (null == parentType))) {
            return image;
        }
        boolean isEmpty = StringUtils.isEmpty(bizType);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            if (isEmpty) {
                bizType = null;
            }
            db = openSyncDatabase(context);
            if (!db.isOpen()) {
                return image;
            }

            // Null columns select every column, which buildImageFromCursor needs because it looks
            // columns up by name.
            String[] columns = null;
            String parentTypeValue = parentType.getValue();
            String selection;
            String[] selectionArgs;
            if (StringUtils.isEmpty(bizType)) {
                selection = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                        + " AND sdp_biz_type is null";
                selectionArgs = new String[] { imageId, parentId, parentTypeValue, principalId, appId };
            } else {
                selection = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                        + " AND sdp_biz_type=?";
                selectionArgs = new String[] { imageId, parentId, parentTypeValue, principalId, appId, bizType };
            }
            String groupBy = null;
            String having = null;
            String orderBy = null;
            c = db.query("t_sync_image", columns, selection, selectionArgs, groupBy, having, orderBy);
            // Only the first matching row is used; the upserts in this class write on this same
            // key, so they keep one row per key.
            image = buildImageFromCursor(c);
        } catch (SQLException e) {
            Log.e(LOG_TAG, "saveImageSyncLocalPath error", e);
            throw e;
        } finally {
            // Closing the cursor in finally covers both the normal path and the rethrown
            // exception, before the database helper is called.
            if ((null != c) && (!c.isClosed())) {
                c.close();
            }
            closeSyncDatabase();
        }
        return image;
    }

    /**
     * 查询对应的照片详情
     *
     * @param context 上下文
     * @param albumId 相册的id
     * @param photoId 图片的照片id
     * @param owner 所属的owner
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return 成功返回照片详情，失败返回空
     */
    public static Photo queryPhoto(Context context, String albumId, String photoId, AlbumOwner owner,
                                   String principalId, String appId, String bizType) {
        // Loads one photo, then its image through queryImage, using the image id stored in the
        // photo row. An SQLException is logged and swallowed, and whatever was built so far is
        // returned, possibly null.
        Photo photo = null;

        if ((null == context) || (TextUtils.isEmpty(principalId)) || (TextUtils.isEmpty(appId)) || (null == owner)
                || (TextUtils.isEmpty(owner.getCompletedOwner())) || (TextUtils.isEmpty(albumId))
                || (TextUtils.isEmpty(photoId))) {
            return photo;
        }

        if (StringUtils.isEmpty(bizType)) {
            bizType = null;
        }

        // The database is opened before the try, so the finally block closes it on every path,
        // including the early return when it is not open.
        SQLiteDatabase db = openSyncDatabase(context);
        Cursor c = null;
        try {
            if (!db.isOpen()) {
                return photo;
            }
            String[] columns = null;
            String selection;
            String[] selectionArgs;
            if (StringUtils.isEmpty(bizType)) {
                selection = "photo_id=? AND album_id=? AND owner=? AND _uid=? AND _env=?"
                        + " AND sdp_biz_type is null";
                selectionArgs = new String[] { photoId, albumId, owner.getCompletedOwner(), principalId, appId };
            } else {
                selection = "photo_id=? AND album_id=? AND owner=? AND _uid=? AND _env=?"
                        + " AND sdp_biz_type=?";
                selectionArgs = new String[] { photoId, albumId, owner.getCompletedOwner(), principalId, appId,
                        bizType };
            }
            String groupBy = null;
            String having = null;
            String orderBy = null;
            c = db.query("t_sync_photo", columns, selection, selectionArgs, groupBy, having, orderBy);
            // buildPhotoFromCursor leaves the cursor on the first row, which is why the image id
            // can still be read from c right after it.
            photo = buildPhotoFromCursor(c);

            if (null != photo) {
                // The image is looked up with parent_type PHOTO and the photo id as parent,
                // matching how the photo upserts wrote it. An empty image column makes queryImage
                // return null, so the photo comes back without an image.
                Image image = queryImage(context, c.getString(c.getColumnIndex("image")), photoId, SyncType.PHOTO,
                        principalId, appId, bizType);
                photo.setImage(image);
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "queryPhotos error", e);
        } finally {
            if ((null != c) && (!c.isClosed())) {
                c.close();
            }
            closeSyncDatabase();
        }

        return photo;
    }

    /**
     * 查询某一相册对应的照片数量
     *
     * @param context 上下文
     * @param albumId 相册的id
     * @param owner 所属的owner
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return 成功返回照片数量，失败返回0。
     */
    public static int queryPhotoSize(Context context, String albumId, AlbumOwner owner, String principalId,
                                     String appId, String bizType) {
        // Counts the album's photos by running the query and taking the cursor's getCount. A
        // result of 0 stands both for an empty album and for invalid arguments, a database that is
        // not open, or a logged SQLException.
        int size = 0;
        if ((null == context) || (TextUtils.isEmpty(albumId)) || (null == owner)
                || (TextUtils.isEmpty(owner.getCompletedOwner())) || (TextUtils.isEmpty(principalId))
                || (TextUtils.isEmpty(appId))) {
            return size;
        }
        boolean isEmpty = StringUtils.isEmpty(bizType);
        SQLiteDatabase db = null;
        try {
            if (isEmpty) {
                bizType = null;
            }
            db = openSyncDatabase(context);
            if (!db.isOpen()) {
                return 0;
            }
            Cursor c = null;

            String[] columns = null;
            String selection;
            String[] selectionArgs;
            if (StringUtils.isEmpty(bizType)) {
                selection = "album_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type is null";
                selectionArgs = new String[] { albumId, owner.getCompletedOwner(), principalId, appId };
            } else {
                selection = "album_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type=?";
                selectionArgs = new String[] { albumId, owner.getCompletedOwner(), principalId, appId, bizType };
            }
            String groupBy = null;
            String having = null;
            String orderBy = null;
            c = db.query("t_sync_photo", columns, selection, selectionArgs, groupBy, having, orderBy);
            size = c.getCount();
            if (!c.isClosed()) {
                c.close();
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "queryPhotoSize error", e);
        } finally {
            closeSyncDatabase();
        }
        return size;
    }

    /**
     * 查询对应相册的所有照片
     *
     * @param context 上下文
     * @param albumId 相册的id
     * @param owner 所属的owner
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return 操作成功返回一个PhotoExt对象的列表，失败返回null。
     */
    public static List<PhotoExt> queryPhotos(Context context, String albumId, AlbumOwner owner, String principalId,
            String appId, String bizType) {
        // Returns null only for invalid arguments. Otherwise it returns an ArrayList: empty when
        // the database is not open or the album has no rows, and holding only the rows read so far
        // if an SQLException is logged and swallowed.
        List<PhotoExt> result = null;

        if ((null == context) || (TextUtils.isEmpty(principalId)) || (TextUtils.isEmpty(appId)) || (null == owner)
                || (TextUtils.isEmpty(owner.getCompletedOwner())) || (TextUtils.isEmpty(albumId))) {
            return result;
        }

        if (StringUtils.isEmpty(bizType)) {
            bizType = null;
        }

        SQLiteDatabase db = openSyncDatabase(context);
        result = new ArrayList<PhotoExt>();
        Cursor c = null;
        try {
            if (!db.isOpen()) {
                return result;
            }
            String selection;
            String[] selectionArgs;
            if (StringUtils.isEmpty(bizType)) {
                selection = "album_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type is null";
                selectionArgs = new String[] { albumId, owner.getCompletedOwner(), principalId, appId };
            } else {
                selection = "album_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type=?";
                selectionArgs = new String[] { albumId, owner.getCompletedOwner(), principalId, appId, bizType };
            }
            c = db.query("t_sync_photo", null, selection, selectionArgs, null, null, null);
            // Each row becomes a PhotoExt wrapping a Photo whose image is loaded by a separate
            // queryImage call. That is one extra query per photo: for example, 20 rows lead to 21
            // queries in all.
            if (c.moveToFirst()) {
                do {
                    PhotoExt photoExt = new PhotoExt();
                    Photo photo = new Photo();
                    String photoId = c.getString(c.getColumnIndex("photo_id"));
                    String principalIdTemp = c.getString(c.getColumnIndex("principal_id"));
                    String userId = c.getString(c.getColumnIndex("user_id"));
                    String albumIdTemp = c.getString(c.getColumnIndex("album_id"));
                    String image = c.getString(c.getColumnIndex("image"));
                    String title = c.getString(c.getColumnIndex("title"));
                    String description = c.getString(c.getColumnIndex("description"));
                    String createTime = c.getString(c.getColumnIndex("create_time"));
                    c.getString(c.getColumnIndex("ver"));

                    photo.setPhotoId(photoId);
                    photo.setPrincipalId(principalIdTemp);
                    photo.setUserId(userId);
                    photo.setAlbumId(albumIdTemp);
                    // The scope passed is the caller's principalId rather than principalIdTemp
                    // read from the row, because image rows are stored with _uid set to the
                    // caller's principal id.
                    Image imageT = queryImage(context, image, photoId, SyncType.PHOTO, principalId, appId, bizType);
                    photo.setImage(imageT);
                    photo.setTitle(title);
                    photo.setDescription(description);
                    photo.setCreateTime(createTime);

                    photoExt.setPhoto(photo);
                    result.add(photoExt);
                } while (c.moveToNext());
            }
            if (!c.isClosed()) {
                c.close();
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "queryPhotos error", e);
        } finally {
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * 存储图片到本地的保存路径
     *
     * @param context 上下文
     * @param image 图片的详情
     * @param parentId 上一级id
     * @param parentType 上一级类型
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return true代表执行成功，false代表执行失败。
     */
    public static boolean saveImageSyncLocalPath(Context context, Image image, String parentId, SyncType parentType,
            String principalId, String appId, String bizType) {
        // Records where an image was downloaded by updating local_path and thumb_local_path on an
        // existing image row. It never inserts, so it returns false when neither
        // insertOrUpdateImage nor insertOrUpdatePhoto has stored that row first.
        boolean result = false;
        // A non-empty src and local path are required; the thumbnail path is optional and is
        // written only when present.
        if ((null == context) || (TextUtils.isEmpty(principalId)) || (TextUtils.isEmpty(appId)) || (null == image)
                || (TextUtils.isEmpty(parentId)) || (null == parentType) || (TextUtils.isEmpty(image.getSrc()))
                || (TextUtils.isEmpty(image.getSyncLocalPath()))) {
            return result;
        }

        if (StringUtils.isEmpty(bizType)) {
            bizType = null;
        }

        SQLiteDatabase db = openSyncDatabase(context);
        try {
            db.beginTransaction();
            // The id is derived from the image the same way as in the upsert methods, so the row
            // they wrote is the one matched here.
            String imageId = SyncUtil.getImageId(image);

            ContentValues cv = new ContentValues();
            String localPath = image.getSyncLocalPath();
            String localThumbPath = image.getSyncThumbLocalPath();
            if ((!TextUtils.isEmpty(localPath)) || (!TextUtils.isEmpty(localThumbPath))) {
                if (!TextUtils.isEmpty(localPath)) {
                    cv.put("local_path", localPath);
                }
                if (!TextUtils.isEmpty(localThumbPath)) {
                    cv.put("thumb_local_path", localThumbPath);
                }
            } else {
                return result;
            }
            // Only the path columns, timestamp and biz type change. Metadata such as src or md5
            // stays as stored, and isImageNeedUpdate later compares against it.
            cv.put("_modify_time", Long.valueOf(System.currentTimeMillis()));
            cv.put("sdp_biz_type", bizType);
            String parentTypeValue = parentType.getValue();
            String whereClause;
            String[] selectionArgs;
            if (StringUtils.isEmpty(bizType)) {
                whereClause = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                        + " AND sdp_biz_type is null";
                selectionArgs = new String[] { imageId, parentId, parentTypeValue, principalId, appId };
            } else {
                whereClause = "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?"
                        + " AND sdp_biz_type=?";
                selectionArgs = new String[] { imageId, parentId, parentTypeValue, principalId, appId, bizType };
            }
            int i = db.update("t_sync_image", cv, whereClause, selectionArgs);
            // Zero matched rows is an ordinary false result; the empty update still commits.
            if (i > 0) {
                result = true;
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "saveImageSyncLocalPath error", e);
            throw e;
        } finally {
            db.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * 更新照片的同步状态
     *
     * @param context 上下文
     * @param photo 需要更新同步状态的照片详情
     * @param syncState 新的同步状态
     * @param owner 所属的owner
     * @param principalId 当前被cl的principalId
     * @param appId 当前使用的appId
     * @param bizType sdp的业务定义，可以为空。做多用户时，使用这个字段区分业务
     * @return true代表执行成功，false代表执行失败。
     */
    public static boolean updatePhotoSyncState(Context context, Photo photo, SyncState syncState, AlbumOwner owner,
            String principalId, String appId, String bizType) {
        // Moves an existing photo row to the given sync state without inserting one; false means
        // no row matched. syncState is not null-checked, so a null value fails on getValue inside
        // the transaction.
        boolean result = false;
        if ((null == context) || (TextUtils.isEmpty(principalId)) || (TextUtils.isEmpty(appId)) || (null == owner)
                || (TextUtils.isEmpty(owner.getCompletedOwner())) || (null == photo)
                || (TextUtils.isEmpty(photo.getPhotoId()))) {
            return result;
        }

        if (StringUtils.isEmpty(bizType)) {
            bizType = null;
        }

        SQLiteDatabase db = openSyncDatabase(context);
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("sync_state", Integer.valueOf(syncState.getValue()));
            cv.put("_modify_time", Long.valueOf(System.currentTimeMillis()));
            cv.put("sdp_biz_type", bizType);
            // The match uses the same key as the photo upserts, photo_id, owner and scope without
            // album_id, so it hits the row that insertOrUpdatePhoto wrote.
            String photoId = photo.getPhotoId();
            String whereClause;
            String[] selectionArgs;
            if (StringUtils.isEmpty(bizType)) {
                whereClause = "photo_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type is null";
                selectionArgs = new String[] { photoId, owner.getCompletedOwner(), principalId, appId };
            } else {
                whereClause = "photo_id=? AND owner=? AND _uid=? AND _env=?" + " AND sdp_biz_type=?";
                selectionArgs = new String[] { photoId, owner.getCompletedOwner(), principalId, appId, bizType };
            }
            int i = db.update("t_sync_photo", cv, whereClause, selectionArgs);
            if (i > 0) {
                result = true;
            }
            // This commits even when no row matched; only an SQLException skips it, which leads to
            // a rollback in endTransaction followed by the rethrow.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdatePhotoList error", e);
            throw e;
        } finally {
            db.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }
}
