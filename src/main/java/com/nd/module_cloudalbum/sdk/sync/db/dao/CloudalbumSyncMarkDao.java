/*
 * Stores and reads sync marks in the SQLite table t_sync_mark, where each row ties an item id and
 * sync type to a parent id and parent type. Each row also carries a state, a ver string, owner,
 * uid, env and an optional business type. Every public method checks its required arguments, opens
 * the database with openSyncDatabase, does one query or write, and calls closeSyncDatabase in a
 * finally block, so no connection is held between calls. An empty bizType is turned into null and
 * matched with "IS NULL", which keeps rows without a business type apart from rows that have one.
 * querySyncMark is the shared read path, and the album helpers at the end call it with
 * SyncType.ALBUM under SyncType.CATALOG and reshape its list.
 */
package com.nd.module_cloudalbum.sdk.sync.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncMark;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has static methods only; each call runs its own database session through the open and close
 * helpers it inherits.
 */
public class CloudalbumSyncMarkDao extends AbstractSyncDao {

    private static final String LOG_TAG = "SyncMarkDao";

    /**
     * Private, so the class is used only through its static members.
     */
    private CloudalbumSyncMarkDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Table read and written by every method below.
     */
    private static final String TABLE_SYNC_MARK = "t_sync_mark";

    /**
     * Column names used in selections, ContentValues and cursor lookups; they are public, so SQL
     * built elsewhere can use the same names.
     */
    public static class SyncMarkColumns {

        private SyncMarkColumns() {
        }

        public static final String ID = "id";
        public static final String SYNC_TYPE = "sync_type";
        public static final String PARENT_ID = "parent_id";
        public static final String PARENT_TYPE = "parent_type";
        public static final String SYNC_STATE = "sync_state";
        public static final String VER = "ver";
        public static final String OWNER = "owner";
        public static final String UID = "_uid";
        public static final String ENV = "_env";
        public static final String MODIFY_TIME = "_modify_time";
        public static final String SDP_BIZ_TYPE = "sdp_biz_type";
    }

    /**
     * 清空同步标记的ver,有记录被更新时返回true
     */
    public static boolean eraseSyncVer(final Context context, final String id,
                                       final SyncType syncType, final String parentId,
                                       final SyncType parentType, final AlbumOwner owner,
                                       final String uid, final String env, final String bizType) {
        // Stays false for invalid arguments, an unopened database, an SQLException or a selection
        // that matches no row.
        boolean result = false;
        // Every key field is required; only bizType is optional, and it decides which selection is
        // built below.
        if (context != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(env)
                && owner != null && !TextUtils.isEmpty(owner.getCompletedOwner())
                && !TextUtils.isEmpty(id) && (syncType != null) && !TextUtils.isEmpty(parentId)
                && (parentType != null)) {
            // Both null and "" become null here, so the two are treated the same and both take the
            // IS NULL branch.
            String localBizType = bizType;
            if (StringUtils.isEmpty(bizType)) {
                localBizType = null;
            }
            try {
                SQLiteDatabase db = openSyncDatabase(context);

                if (db.isOpen()) {
                    ContentValues values = new ContentValues();
                    // Writes an empty string, not SQL NULL, so getSyncVer afterwards returns ""
                    // for this row.
                    values.put(SyncMarkColumns.VER, "");

                    String selection;
                    String[] selectionArgs;
                    // A null bizType cannot be bound as "=?", because in SQL a comparison with
                    // NULL is never true; the selection uses "is null" instead and binds seven
                    // arguments instead of eight.
                    if (StringUtils.isEmpty(localBizType)) {
                        selection = SyncMarkColumns.ID + "=? AND "
                                + SyncMarkColumns.SYNC_TYPE + "=? AND "
                                + SyncMarkColumns.PARENT_ID + "=? AND "
                                + SyncMarkColumns.PARENT_TYPE + "=? AND "
                                + SyncMarkColumns.OWNER + "=? AND "
                                + SyncMarkColumns.UID + "=? AND "
                                + SyncMarkColumns.ENV + "=?"
                                + " AND " + SyncMarkColumns.SDP_BIZ_TYPE + " is null";
                        selectionArgs = new String[]{id, syncType.getValue(), parentId,
                                parentType.getValue(),
                                owner.getCompletedOwner(),
                                uid, env};
                    } else {
                        selection = SyncMarkColumns.ID + "=? AND "
                                + SyncMarkColumns.SYNC_TYPE + "=? AND "
                                + SyncMarkColumns.PARENT_ID + "=? AND "
                                + SyncMarkColumns.PARENT_TYPE + "=? AND "
                                + SyncMarkColumns.OWNER + "=? AND "
                                + SyncMarkColumns.UID + "=? AND "
                                + SyncMarkColumns.ENV + "=?"
                                + " AND " + SyncMarkColumns.SDP_BIZ_TYPE + "=?";
                        selectionArgs = new String[]{id, syncType.getValue(), parentId,
                                parentType.getValue(),
                                owner.getCompletedOwner(),
                                uid, env, localBizType};
                    }
                    // The selection matches all seven key columns plus bizType, and every row that
                    // matches is cleared; the method returns true if at least one row changed.
                    int rowAffected = db.update(TABLE_SYNC_MARK, values, selection, selectionArgs);
                    result = (rowAffected > 0);
                }
            } catch (SQLException e) {
                // Only SQLException is caught; other runtime exceptions still propagate after the
                // finally block has run.
                Log.e(LOG_TAG, "eraseSyncVer error", e);
            } finally {
                // Runs on every path that opened the database, including the error path.
                closeSyncDatabase();
            }
        }
        return result;
    }

    /**
     * 获取ver,内容空,无表项,数据库异常,都返回null,由调用方根据自己的业务判断
     */
    public static String getSyncVer(final Context context, final String id,
                                    final SyncType syncType, final String parentId,
                                    final SyncType parentType, final AlbumOwner owner,
                                    final String uid, final String env, final String bizType) {
        // Null is returned for invalid arguments, no matching row, an unopened database or an
        // SQLException, so callers cannot tell these cases apart.
        String result = null;
        if (context != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(env)
                && owner != null && !TextUtils.isEmpty(owner.getCompletedOwner())
                && !TextUtils.isEmpty(id) && (syncType != null) && !TextUtils.isEmpty(parentId)
                && (parentType != null)) {
            String localBizType = bizType;
            if (StringUtils.isEmpty(bizType)) {
                localBizType = null;
            }
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openSyncDatabase(context);

                if (db.isOpen()) {
                    String selection;
                    String[] selectionArgs;
                    // Same two-way selection as eraseSyncVer, so a read finds exactly the rows
                    // that an erase with the same arguments would change.
                    if (StringUtils.isEmpty(localBizType)) {
                        selection = SyncMarkColumns.ID + "=? AND "
                                + SyncMarkColumns.SYNC_TYPE + "=? AND "
                                + SyncMarkColumns.PARENT_ID + "=? AND "
                                + SyncMarkColumns.PARENT_TYPE + "=? AND "
                                + SyncMarkColumns.OWNER + "=? AND "
                                + SyncMarkColumns.UID + "=? AND "
                                + SyncMarkColumns.ENV + "=?"
                                + " AND " + SyncMarkColumns.SDP_BIZ_TYPE + " is null";
                        selectionArgs = new String[]{id, syncType.getValue(), parentId,
                                parentType.getValue(),
                                owner.getCompletedOwner(),
                                uid, env};
                    } else {
                        selection = SyncMarkColumns.ID + "=? AND "
                                + SyncMarkColumns.SYNC_TYPE + "=? AND "
                                + SyncMarkColumns.PARENT_ID + "=? AND "
                                + SyncMarkColumns.PARENT_TYPE + "=? AND "
                                + SyncMarkColumns.OWNER + "=? AND "
                                + SyncMarkColumns.UID + "=? AND "
                                + SyncMarkColumns.ENV + "=?"
                                + " AND " + SyncMarkColumns.SDP_BIZ_TYPE + "=?";
                        selectionArgs = new String[]{id, syncType.getValue(), parentId,
                                parentType.getValue(),
                                owner.getCompletedOwner(),
                                uid, env, localBizType};
                    }
                    // A null projection reads all columns, although only VER is used.
                    cursor = db.query(TABLE_SYNC_MARK, null, selection, selectionArgs, null, null,
                            null);
                    // Only the first matching row is read; if the key has duplicates, the order of
                    // the returned rows is not fixed by the query.
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException, which this catch
                        // does not handle, if the column does not exist.
                        result = cursor.getString(cursor.getColumnIndexOrThrow(SyncMarkColumns.VER));
                    }
                }
            } catch (SQLException e) {
                Log.e(LOG_TAG, "getSyncVer error", e);
            } finally {
                // The cursor is closed before the database is released.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                closeSyncDatabase();
            }
        }
        return result;
    }

    /**
     * 查询未删除的同步标记,Id、parentId为空或parentType为null时不作为查询条件
     */
    public static List<SyncMark> querySyncMark(final Context context, final String Id,
                                               final SyncType syncType, final String parentId,
                                               final SyncType parentType, final AlbumOwner owner,
                                               final String uid, final String env,
                                               final String bizType) {
        // Null means the arguments were invalid; an empty list means the arguments were valid but
        // no row matched or the query failed.
        List<SyncMark> result = null;
        if (context != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(env)
                && owner != null && !TextUtils.isEmpty(owner.getCompletedOwner())
                && (syncType != null)) {
            String localBizType = bizType;
            if (StringUtils.isEmpty(bizType)) {
                localBizType = null;
            }
            result = new ArrayList<SyncMark>();
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openSyncDatabase(context);

                if (db.isOpen()) {
                    // Arguments are appended in the same order as their placeholders, so a new
                    // optional filter must add its clause and its argument together.
                    List<String> selectionArgs = new ArrayList<String>();
                    StringBuilder queryStmt = new StringBuilder();
                    // Example: with Id "a1", no parentId, parentType CATALOG and bizType "x", the
                    // statement becomes sync_type = ? AND id = ? AND parent_type = ? AND (state
                    // clause) AND owner = ? AND _uid = ? AND _env = ? AND sdp_biz_type = ?, with
                    // seven bound arguments.
                    queryStmt.append("SELECT * FROM ").append(TABLE_SYNC_MARK + " WHERE ")
                            .append(SyncMarkColumns.SYNC_TYPE).append(" = ?");
                    selectionArgs.add(String.valueOf(syncType.getValue()));
                    if (!TextUtils.isEmpty(Id)) {
                        queryStmt.append(" AND ").append(SyncMarkColumns.ID).append(" = ?");
                        selectionArgs.add(Id);
                    }
                    if (!TextUtils.isEmpty(parentId)) {
                        queryStmt.append(" AND ").append(SyncMarkColumns.PARENT_ID).append(" = ?");
                        selectionArgs.add(parentId);
                    }
                    if (parentType != null) {
                        queryStmt.append(" AND ").append(SyncMarkColumns.PARENT_TYPE).append(" = ?");
                        selectionArgs.add(String.valueOf(parentType.getValue()));
                    }
                    // The REMOVED value is written into the SQL as a literal, not bound; rows
                    // whose state is NULL are kept, because "!=" alone would drop them.
                    queryStmt.append(" AND (")
                            .append(SyncMarkColumns.SYNC_STATE).append(" != '")
                            .append(SyncState.REMOVED.getValue()).append("' OR ")
                            .append(SyncMarkColumns.SYNC_STATE)
                            .append(" IS NULL) AND ")
                            .append(SyncMarkColumns.OWNER)
                            .append(" = ? AND ")
                            .append(SyncMarkColumns.UID)
                            .append(" = ? AND ")
                            .append(SyncMarkColumns.ENV).append(" = ?");
                    selectionArgs.add(owner.getCompletedOwner());
                    // uid was checked to be non-empty above, so String.valueOf never turns a null
                    // into the text "null" here.
                    selectionArgs.add(String.valueOf(uid));
                    selectionArgs.add(env);

                    if (StringUtils.isEmpty(localBizType)) {
                        queryStmt.append(" AND ").append(SyncMarkColumns.SDP_BIZ_TYPE)
                                .append(" IS NULL");
                    } else {
                        queryStmt.append(" AND ").append(SyncMarkColumns.SDP_BIZ_TYPE)
                                .append(" = ?");
                        selectionArgs.add(localBizType);
                    }
                    cursor = db.rawQuery(queryStmt.toString(),
                            selectionArgs.toArray(new String[selectionArgs.size()]));
                    // The list is filled in cursor order; rows are only converted here, and
                    // nothing is filtered after the SQL runs.
                    while (cursor.moveToNext()) {
                        String tmpId = cursor.getString(cursor.getColumnIndexOrThrow(SyncMarkColumns.ID));
                        String tmpCatType = cursor.getString(
                                cursor.getColumnIndexOrThrow(SyncMarkColumns.SYNC_TYPE));
                        String tmpParentId = cursor.getString(
                                cursor.getColumnIndexOrThrow(SyncMarkColumns.PARENT_ID));
                        String tmpParentType = cursor.getString(
                                cursor.getColumnIndexOrThrow(SyncMarkColumns.PARENT_TYPE));
                        String tmpVer = cursor.getString(cursor.getColumnIndexOrThrow(SyncMarkColumns.VER));
                        int tmpState = cursor.getInt(
                                cursor.getColumnIndexOrThrow(SyncMarkColumns.SYNC_STATE));

                        // Only the key, ver and state are copied into each SyncMark; owner, uid,
                        // env and bizType stay in the table.
                        SyncMark syncMark = new SyncMark();
                        syncMark.setId(tmpId);
                        syncMark.setSyncType(SyncType.from(tmpCatType));
                        syncMark.setParentId(tmpParentId);
                        syncMark.setParentType(SyncType.from(tmpParentType));
                        syncMark.setVer(tmpVer);
                        syncMark.setSyncState(SyncState.from(tmpState));
                        result.add(syncMark);
                    }
                }
            } catch (SQLException e) {
                Log.e(LOG_TAG, "queryMark error", e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                closeSyncDatabase();
            }
        }
        return result;
    }

    /**
     * 更新同步标记,没有可更新的记录时进行插入
     */
    public static boolean insertOrUpdateSyncMark(final Context context, final String id,
                                                 final SyncType syncType, final String parentId,
                                                 final SyncType parentType, final SyncState syncState,
                                                 final String ver,
                                                 AlbumOwner owner, final String uid,
                                                 final String env, final String bizType) {
        // True means the transaction committed, whether the row was updated or inserted; false
        // comes only from invalid arguments or an SQLException.
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(env)
                && !TextUtils.isEmpty(id) && (syncType != null) && !TextUtils.isEmpty(parentId)
                && (parentType != null) && owner != null
                && !TextUtils.isEmpty(owner.getCompletedOwner())) {
            String localBizType = bizType;
            if (StringUtils.isEmpty(bizType)) {
                localBizType = null;
            }
            // The database is opened before the try, so the finally block that ends the
            // transaction and closes the database covers only work that starts after a successful
            // open.
            SQLiteDatabase db = openSyncDatabase(context);
            ContentValues values = new ContentValues();
            values.put(SyncMarkColumns.ID, id);
            values.put(SyncMarkColumns.SYNC_TYPE, syncType.getValue());
            // The guard above already requires parentId and parentType, so these checks always
            // pass here.
            if (!TextUtils.isEmpty(parentId)) {
                values.put(SyncMarkColumns.PARENT_ID, parentId);
            }
            if (!TextUtils.isEmpty(parentType.getValue())) {
                values.put(SyncMarkColumns.PARENT_TYPE, parentType.getValue());
            }
            // A null syncState or an empty ver is left out of the values, so an update keeps the
            // stored value and an insert leaves the column at its default.
            if (syncState != null) {
                values.put(SyncMarkColumns.SYNC_STATE, syncState.getValue());
            }
            if (!TextUtils.isEmpty(ver)) {
                values.put(SyncMarkColumns.VER, ver);
            }
            values.put(SyncMarkColumns.OWNER, owner.getCompletedOwner());
            values.put(SyncMarkColumns.UID, uid);
            values.put(SyncMarkColumns.ENV, env);
            // Stamped on every write as milliseconds since the epoch.
            values.put(SyncMarkColumns.MODIFY_TIME, System.currentTimeMillis());
            // Written even when null; this is consistent with the selection, which matches only
            // rows with the same bizType.
            values.put(SyncMarkColumns.SDP_BIZ_TYPE, localBizType);
            try {
                db.beginTransaction();
                String selection;
                String[] selectionArgs;
                // 根据是否有bizType分别拼出selection和selectionArgs
                if (StringUtils.isEmpty(localBizType)) {
                    // The match key here is only id, uid, env and bizType; sync type, parent and
                    // owner are overwritten. For example, the same id saved under a new parent
                    // updates the existing row instead of adding a second one.
                    selection = SyncMarkColumns.ID + "=? AND "
                            + SyncMarkColumns.UID + "=? AND "
                            + SyncMarkColumns.ENV + "=?"
                            + " AND " + SyncMarkColumns.SDP_BIZ_TYPE + " is null";
                    selectionArgs = new String[]{id, uid, env};
                } else {
                    selection = SyncMarkColumns.ID + "=? AND "
                            + SyncMarkColumns.UID + "=? AND "
                            + SyncMarkColumns.ENV + "=?"
                            + " AND " + SyncMarkColumns.SDP_BIZ_TYPE + "=?";
                    selectionArgs = new String[]{id, uid, env, localBizType};
                }
                // 更新失败才插入
                if (db.update(TABLE_SYNC_MARK, values, selection, selectionArgs) <= 0) {
                    // The row id returned by insert is not checked, so result does not depend on
                    // it.
                    db.insert(TABLE_SYNC_MARK,
                            null, values);
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (SQLException e) {
                Log.e(LOG_TAG, "insertOrUpdateSyncMark error", e);
            } finally {
                // endTransaction rolls back unless setTransactionSuccessful has been reached, for
                // example after an SQLException thrown by update.
                db.endTransaction();
                closeSyncDatabase();
            }
        }
        return result;
    }

    /**
     * 更新同步状态,没有记录被更新时返回true
     */
    public static boolean updateSyncState(Context context, String id,
                                          SyncType syncType, String parentId,
                                          SyncType parentType, SyncState syncState,
                                          AlbumOwner owner, String uid, String env,
                                          String bizType) {
        // The meaning is inverted: true when no row matched, false when at least one row was
        // updated, and also false for invalid arguments or an error.
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(env)
                && !TextUtils.isEmpty(id) && (syncType != null) && !TextUtils.isEmpty(parentId)
                && (parentType != null) && owner != null
                && !TextUtils.isEmpty(owner.getCompletedOwner()) && syncState != null) {
            String localBizType = bizType;
            if (StringUtils.isEmpty(bizType)) {
                localBizType = null;
            }
            SQLiteDatabase db = openSyncDatabase(context);
            try {

                ContentValues values = new ContentValues();
                // Only the state, the modify time and bizType are written; ver and the key columns
                // stay as they are.
                values.put(SyncMarkColumns.SYNC_STATE, syncState.getValue());
                values.put(SyncMarkColumns.MODIFY_TIME, System.currentTimeMillis());
                values.put(SyncMarkColumns.SDP_BIZ_TYPE, localBizType);

                db.beginTransaction();
                String selection;
                String[] selectionArgs;
                // Matches on the full key, unlike insertOrUpdateSyncMark, so a row stored under
                // another parent or owner is not touched.
                if (StringUtils.isEmpty(localBizType)) {
                    selection = SyncMarkColumns.ID + "=? AND "
                            + SyncMarkColumns.SYNC_TYPE + "=? AND "
                            + SyncMarkColumns.PARENT_ID + "=? AND "
                            + SyncMarkColumns.PARENT_TYPE + "=? AND "
                            + SyncMarkColumns.OWNER + "=? AND "
                            + SyncMarkColumns.UID + "=? AND "
                            + SyncMarkColumns.ENV + "=?"
                            + " AND " + SyncMarkColumns.SDP_BIZ_TYPE + " is null";
                    selectionArgs = new String[]{id, syncType.getValue(), parentId,
                            parentType.getValue(),
                            owner.getCompletedOwner(),
                            uid, env};
                } else {
                    selection = SyncMarkColumns.ID + "=? AND "
                            + SyncMarkColumns.SYNC_TYPE + "=? AND "
                            + SyncMarkColumns.PARENT_ID + "=? AND "
                            + SyncMarkColumns.PARENT_TYPE + "=? AND "
                            + SyncMarkColumns.OWNER + "=? AND "
                            + SyncMarkColumns.UID + "=? AND "
                            + SyncMarkColumns.ENV + "=?"
                            + " AND " + SyncMarkColumns.SDP_BIZ_TYPE + "=?";
                    selectionArgs = new String[]{id, syncType.getValue(), parentId,
                            parentType.getValue(),
                            owner.getCompletedOwner(),
                            uid, env, localBizType};
                }
                int rowAffected = db.update(TABLE_SYNC_MARK, values, selection,
                        selectionArgs);
                // Set before setTransactionSuccessful; if that call throws, result is already true
                // even though the transaction rolls back.
                result = rowAffected <= 0;
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Log.e(LOG_TAG, "updateSyncState error", e);
            } finally {
                db.endTransaction();
                closeSyncDatabase();
            }
        }
        return result;
    }

    /**
     * 同步标记方法封装(仅限相册)
     */
    public static boolean hasAlbumSyncMark(final Context context, final String albumId,
                                           final String catId, final AlbumOwner owner,
                                           final String uid, final String env,
                                           final String bizType) {
        // An empty albumId or catId drops that filter, so the check widens to any album or any
        // catalog; rows in REMOVED state do not count.
        List<SyncMark> syncMarks = querySyncMark(context, albumId, SyncType.ALBUM, catId,
                SyncType.CATALOG, owner, uid, env, bizType);
        // querySyncMark returns null only for invalid arguments, and this method reports that case
        // as false, the same as no match.
        return (syncMarks != null && !syncMarks.isEmpty());
    }

    /**
     * 查询一个相册的同步ver
     */
    public static String queryAlbumSyncVer(final Context context, final String albumId,
                                           final String catId, final AlbumOwner owner,
                                           final String uid, final String env, final String bizType) {
        String result = null;
        // With duplicate matches, only the ver of the first returned mark is used; that ver may be
        // null or "".
        List<SyncMark> marks = CloudalbumSyncMarkDao.querySyncMark(context, albumId, SyncType.ALBUM,
                catId, SyncType.CATALOG, owner, uid, env, bizType);
        if (marks != null && !marks.isEmpty()) {
            if (marks.get(0) != null) {
                result = marks.get(0).getVer();
            }
        }
        return result;
    }

    /**
     * 查询全部相册的同步标记,按目录Id分组
     */
    public static Map<String, List<SyncMark>> queryAllAlbumSyncMarks(final Context context,
                                                                     final AlbumOwner owner,
                                                                     final String uid,
                                                                     final String env,
                                                                     final String bizType) {
        // Stays null both when the arguments are invalid and when no album mark exists, never an
        // empty map.
        Map<String, List<SyncMark>> result = null;
        // Passing a null Id and parentId lists album marks under every catalog for this owner,
        // uid, env and bizType.
        List<SyncMark> syncMarks = querySyncMark(context, null, SyncType.ALBUM, null,
                SyncType.CATALOG, owner, uid, env, bizType);
        if (syncMarks != null && !syncMarks.isEmpty()) {
            result = new HashMap<String, List<SyncMark>>();
            for (SyncMark syncMark : syncMarks) {
                // Marks without an id or a parent id are skipped, so every key in the map is a
                // non-empty catalog id.
                if (syncMark != null && !TextUtils.isEmpty(syncMark.getId())
                        && !TextUtils.isEmpty(syncMark.getParentId())) {
                    String parentId = syncMark.getParentId();
                    List<SyncMark> currentMarks;
                    // Example: marks (a1, c1), (a2, c1) and (a3, c2) give {c1: [a1, a2], c2:
                    // [a3]}, with each list in query order.
                    if (result.containsKey(parentId)
                            && (result.get(parentId) instanceof List<?>)) {
                        currentMarks = result.get(parentId);
                    } else {
                        currentMarks = new ArrayList<SyncMark>();
                    }
                    currentMarks.add(syncMark);
                    // Putting back the list for an existing key changes nothing; the put matters
                    // only when the list is new.
                    result.put(parentId, currentMarks);
                }
            }
        }
        return result;
    }

    /**
     * 返回相册目录下的全部相册Id
     */
    public static List<String> querySyncAlbumIds(final Context context, final String catId,
                                                 final AlbumOwner owner, final String uuid,
                                                 final String env, final String bizType) {
        // Null when there are no marks or the arguments are invalid; an empty catId lists album
        // ids from every catalog.
        List<String> result = null;
        // uuid is passed as the uid filter.
        List<SyncMark> syncMarks = querySyncMark(context, null, SyncType.ALBUM, catId,
                SyncType.CATALOG, owner, uuid, env, bizType);
        if (syncMarks != null && !syncMarks.isEmpty()) {
            result = new ArrayList<String>();
            for (SyncMark syncMark : syncMarks) {
                // Duplicate ids are kept when several rows share an id, for example under
                // different catalogs when catId is empty.
                if (syncMark != null && !TextUtils.isEmpty(syncMark.getId())) {
                    result.add(syncMark.getId());
                }
            }
        }
        return result;
    }

}
