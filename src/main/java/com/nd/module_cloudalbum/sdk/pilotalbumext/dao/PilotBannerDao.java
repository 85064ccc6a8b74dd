/*
 * Stores pilot-album banners in a local SQLite table, scoped by album ID, owner uid, environment
 * string and an optional business type. Every public method checks its keys and turns an empty
 * sdpBizType into null so that the query uses "is null". Each method then opens the database
 * through the PilotAlbumOperator singleton and closes it in a finally block, so every open has a
 * matching close. Rows are written from PilotBanner beans by buildContentValues and read back by
 * cursorToBanner, with the two image fields kept as JSON text. insertOrUpdateBanners reads,
 * deletes and reinserts so that a refreshed list replaces the stored one while each surviving
 * banner keeps its status. SQLException is logged and returned as false or an empty list instead
 * of being thrown.
 */
package com.nd.module_cloudalbum.sdk.pilotalbumext.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.pilotdb.table.PilotBannerTable;
import com.nd.module_cloudalbum.sdk.domain.pilot.PilotAlbumOperator;
import com.nd.module_cloudalbum.sdk.util.JsonUtils2;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;

public class PilotBannerDao {

    /**
     * Maps one banner to a full table row, including the scope columns. uid is parsed with
     * Long.valueOf, so an owner URI that is not a decimal number throws NumberFormatException,
     * which the callers' SQLException handlers do not catch. The image and banner beans are
     * serialized to JSON, and the three times go through CommonUtils before storage.
     */
    private static ContentValues buildContentValues(PilotBanner banner, AlbumOwner mOwner, String mApi, String sdpBizType) {
        ContentValues values = new ContentValues();
        values.put("pilot_banner_id", banner.getPilotBannerId());
        values.put("uid", Long.valueOf(mOwner.getUri()));
        values.put("env", mApi);
        values.put("pilot_album_id", banner.getPilotAlbumId());
        values.put("pilot_image", JsonUtils2.toJson(banner.getImage()));
        values.put("pilot_banner", JsonUtils2.toJson(banner.getBanner()));
        values.put("pilot_issue_at", CommonUtils.convertServerTimeToSQLTime(banner.getIssueAt()));
        values.put("pilot_expire_at", CommonUtils.convertServerTimeToSQLTime(banner.getExpireAt()));
        values.put("pilot_create_time", CommonUtils.convertServerTimeToSQLTime(banner.getCreateTime()));
        values.put("pilot_banner_status", banner.getStatus());
        values.put("sdp_biz_type", sdpBizType);
        return values;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must first position it with
     * moveToFirst or moveToNext. Returns null only for a null or closed cursor. A missing column
     * throws IllegalArgumentException from getColumnIndexOrThrow. Times come back exactly as
     * stored and are not converted back to the server format.
     */
    private static PilotBanner cursorToBanner(Cursor cursor) {
        PilotBanner pilotBanner = null;
        if (cursor != null && !cursor.isClosed()) {
            pilotBanner = new PilotBanner();
            String pilotBannerId = cursor.getString(cursor.getColumnIndexOrThrow("pilot_banner_id"));
            String pilotAlbumId = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_id"));
            String image = cursor.getString(cursor.getColumnIndexOrThrow("pilot_image"));
            String banner = cursor.getString(cursor.getColumnIndexOrThrow("pilot_banner"));
            String issueAt = cursor.getString(cursor.getColumnIndexOrThrow("pilot_issue_at"));
            String expireAt = cursor.getString(cursor.getColumnIndexOrThrow("pilot_expire_at"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("pilot_create_time"));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("pilot_banner_status"));

            // Both JSON columns decode into the same Image type, matching how buildContentValues
            // serialized getImage and getBanner.
            Image imageBean = JsonUtils2.fromJson(image, Image.class);
            Image bannerBean = JsonUtils2.fromJson(banner, Image.class);


            pilotBanner.setPilotBannerId(pilotBannerId);
            pilotBanner.setPilotAlbumId(pilotAlbumId);
            pilotBanner.setImage(imageBean);
            pilotBanner.setBanner(bannerBean);
            pilotBanner.setIssueAt(issueAt);
            pilotBanner.setExpireAt(expireAt);
            pilotBanner.setCreateTime(createTime);
            pilotBanner.setStatus(status);
        }
        return pilotBanner;
    }

    /**
     * Linear search that returns the first banner whose ID equals bannerId. An empty ID, a null
     * list or an empty list all give null.
     */
    private static PilotBanner findBannerById(String bannerId, ArrayList<PilotBanner> pilotBanners) {
        if (!TextUtils.isEmpty(bannerId) && pilotBanners != null && pilotBanners.size() > 0) {
            for (PilotBanner pilotBanner : pilotBanners) {
                if (bannerId.equals(pilotBanner.getPilotBannerId())) {
                    return pilotBanner;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 过滤条件：pilotAlbumId、用户uid、环境env 以及 sdpBizType（为空时匹配 null）
     */
    public static ArrayList<PilotBanner> getPilotBannersById(Context context, String pilotAlbumId, AlbumOwner owner, String mApi, String sdpBizType) {
        // Album ID, owner URI and environment are all required; if any is missing, the method
        // returns an empty list without touching the database.
        if (TextUtils.isEmpty(pilotAlbumId) || owner == null || TextUtils.isEmpty(owner.getUri())
                || TextUtils.isEmpty(mApi)) {
            return new ArrayList<>();
        }
        // With null here, the branch below picks "is null", because SQL equality against NULL
        // never matches.
        if (StringUtils.isEmpty(sdpBizType)) {
            sdpBizType = null;
        }

        Cursor cursor = null;
        SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);
        try {
            PilotBannerTable table = new PilotBannerTable();
            String where;
            String[] whereArgs;
            if (StringUtils.isEmpty(sdpBizType)) {
                where = "pilot_album_id=? AND uid=? AND env=?" + " AND sdp_biz_type is null";
                whereArgs = new String[]{pilotAlbumId, owner.getUri(), mApi};
            } else {
                where = "pilot_album_id=? AND uid=? AND env=?" + " AND sdp_biz_type=?";
                whereArgs = new String[]{pilotAlbumId, owner.getUri(), mApi, sdpBizType};
            }
            // No ORDER BY is given, so the list comes back in whatever order SQLite returns.
            cursor = db.query(table.getTableName(), null, where, whereArgs, null, null, null);
            // moveToFirst is false for an empty result, which falls through to the empty list
            // returned after the finally block.
            if (cursor.moveToFirst()) {
                ArrayList<PilotBanner> pilotBanners = new ArrayList<>();
                do {
                    PilotBanner pilotBanner = cursorToBanner(cursor);
                    if (pilotBanner != null) {
                        pilotBanners.add(pilotBanner);
                    }
                } while (cursor.moveToNext());
                return pilotBanners;
            }

        } catch (SQLException e) {
            Log.e("PilotBannerDao", "getPilotBannersById error --> ", e);
        } finally {
            // The cursor is closed before closeDatabase so that no open cursor outlives the
            // release of the database.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            PilotAlbumOperator.getInstance().closeDatabase();
        }
        return new ArrayList<>();
    }

    /**
     * Sets pilot_banner_status on every row in scope. For example, status 1 for album "a", uid
     * "7", env "e" and no business type updates all rows with those keys and a null sdp_biz_type.
     */
    public static boolean updateAllBannersStatusById(Context context,int status, String pilotAlbumId, AlbumOwner owner, String mApi, String sdpBizType) {
        if (TextUtils.isEmpty(pilotAlbumId) || owner == null|| TextUtils.isEmpty(owner.getUri())
                || TextUtils.isEmpty(mApi)) {
            return false;
        }
        if (StringUtils.isEmpty(sdpBizType)) {
            sdpBizType = null;
        }

        SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);
        try {
            PilotBannerTable table = new PilotBannerTable();
            StringBuilder sqlStr = new StringBuilder();
            ArrayList<Object> bindArgs = new ArrayList<>();
            sqlStr.append("update ").append(table.getTableName()).append(" set ");
            // status is an int, so it is written straight into the SQL text. The string keys below
            // go through bind arguments, added in the same order as their placeholders.
            sqlStr.append("pilot_banner_status").append("=").append(status);
            sqlStr.append(" where ").append("pilot_album_id").append("=?");
            bindArgs.add(pilotAlbumId);
            sqlStr.append(" and ").append("uid").append("=?");
            bindArgs.add(owner.getUri());
            sqlStr.append(" and ").append("env").append("=?");
            bindArgs.add(mApi);
            if (StringUtils.isEmpty(sdpBizType)) {
                sqlStr.append(" AND ").append("sdp_biz_type").append(" is null");
            } else {
                sqlStr.append(" AND ").append("sdp_biz_type").append("=?");
                bindArgs.add(sdpBizType);
            }
            // execSQL returns nothing, so true means only that no SQLException occurred, not that
            // any row matched.
            db.execSQL(sqlStr.toString(), bindArgs.toArray());
            return true;
        } catch (SQLException e) {
            Log.e("PilotBannerDao", "updateAllBannersStatusById error --> ", e);
        } finally {
            PilotAlbumOperator.getInstance().closeDatabase();
        }
        return false;
    }

    /**
     * 过滤条件：pilotAlbumId、用户uid、环境env 以及 sdpBizType（为空时匹配 null）
     */
    public static boolean insertOrUpdateBanners(Context context, PilotAlbumExt pilotAlbumExt, AlbumOwner owner, String mApi, String sdpBizType) {
        // The album ID is checked on the nested pilot album, because that is where it is read from
        // below.
        if (pilotAlbumExt == null || pilotAlbumExt.getPilotAlbum() == null || TextUtils.isEmpty(pilotAlbumExt.getPilotAlbum().getPilotAlbumId())
                || owner == null || TextUtils.isEmpty(owner.getUri())
                || TextUtils.isEmpty(mApi)) {
            return false;
        }
        if (StringUtils.isEmpty(sdpBizType)) {
            sdpBizType = null;
        }
        String pilotAlbumId = pilotAlbumExt.getPilotAlbum().getPilotAlbumId();

        ArrayList<PilotBanner> pilotBanners = pilotAlbumExt.getBanners();
        // A null or empty incoming list returns true before the database is opened, so the stored
        // banners stay as they are instead of being cleared.
        if (pilotBanners == null || pilotBanners.isEmpty()) {
            return true;
        }

        SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);
        // The read, the delete and the inserts below all run after this begin. The nested calls
        // also go through the singleton's openDatabase and closeDatabase.
        db.beginTransaction();
        try {


            //获取已存在的数据
            ArrayList<PilotBanner> unclosedBannersById = getPilotBannersById(context, pilotAlbumId, owner, mApi, sdpBizType);
            //删除已存在的数据
            deleteAllBannersById(context, pilotAlbumId, owner, mApi, sdpBizType);

            //重新插入(避免ID相同的版头重复)
            PilotBannerTable table = new PilotBannerTable();
            // Example: the table holds A (status 1) and C, and the incoming list holds A (status
            // 0) and B. Afterwards the table holds A with status 1 and B with its own status, and
            // C is gone.
            for (int i = 0; i < pilotBanners.size(); i++) {
                PilotBanner pilotBanner = pilotBanners.get(i);

                PilotBanner banner = findBannerById(pilotBanner.getPilotBannerId(), unclosedBannersById);
                //保留已存在版头的状态
                if (banner != null) {
                    // This changes the caller's bean, so after the call the passed list also
                    // carries the preserved statuses.
                    pilotBanner.setStatus(banner.getStatus());
                }

                ContentValues values = buildContentValues(pilotBanner, owner, mApi, sdpBizType);
                // db.insert reports failure by returning -1 rather than throwing, so a failed row
                // neither stops the loop nor reaches the catch block.
                db.insert(table.getTableName(), null, values);
            }
            // Reached only after every insert has run. If a SQLException escapes first,
            // endTransaction in finally ends the transaction without marking it successful, so its
            // changes are rolled back.
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            Log.e("PilotBannerDao", "insertOrUpdateBanners error", e);
        } finally {
            // Runs before closeDatabase so the transaction is finished on the connection that
            // began it.
            db.endTransaction();
            PilotAlbumOperator.getInstance().closeDatabase();
        }
        return false;
    }

    /**
     * 更新数据状态
     */
    public static boolean updateBannerStatus(Context context, PilotBanner banner
            , AlbumOwner owner, String mApi, String sdpBizType) {
        // The row is rewritten with every column from buildContentValues, not only the status.
        if (banner == null || TextUtils.isEmpty(banner.getPilotBannerId())
                || owner == null|| TextUtils.isEmpty(owner.getUri())
                || TextUtils.isEmpty(mApi)) {
            return false;
        }
        if (StringUtils.isEmpty(sdpBizType)) {
            sdpBizType = null;
        }

        SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);

        ContentValues values = buildContentValues(banner, owner, mApi, sdpBizType);
        try {
            PilotBannerTable table = new PilotBannerTable();
            String where;
            String[] whereArgs;
            if (StringUtils.isEmpty(sdpBizType)) {
                where = "pilot_album_id=? AND pilot_banner_id=? AND uid=? AND env=?"
                        + " AND sdp_biz_type is null";
                // The album ID in the filter comes from the bean itself, and unlike the banner ID
                // it is not checked for emptiness above.
                whereArgs = new String[]{banner.getPilotAlbumId(), banner.getPilotBannerId(), owner.getUri(), mApi};
            } else {
                where = "pilot_album_id=? AND pilot_banner_id=? AND uid=? AND env=?"
                        + " AND sdp_biz_type=?";
                whereArgs = new String[]{banner.getPilotAlbumId(), banner.getPilotBannerId(), owner.getUri(), mApi, sdpBizType};
            }

            // If no row matches, update returns 0 and nothing is inserted. The count is never
            // negative, so true means only that no SQLException occurred.
            int affectCount = db.update(table.getTableName(), values, where, whereArgs);
            return affectCount >= 0;
        } catch (SQLException exception) {
            Log.e("PilotBannerDao", "updateBannerStatus error", exception);
        } finally {
            PilotAlbumOperator.getInstance().closeDatabase();
        }
        return false;
    }

    /**
     * 获取可展示（状态为0）的版头，仅获取前三条
     * 过滤条件：pilotAlbumId、用户uid、环境env 以及 sdpBizType（为空时匹配 null）
     */
    public static ArrayList<PilotBanner> getAvailablePilotBannersById(Context context
            , String pilotAlbumId, AlbumOwner owner
            , String mApi, String sdpBizType) {
        if (TextUtils.isEmpty(pilotAlbumId) || owner == null|| TextUtils.isEmpty(owner.getUri())
                || TextUtils.isEmpty(mApi)) {
            return new ArrayList<>();
        }
        if (StringUtils.isEmpty(sdpBizType)) {
            sdpBizType = null;
        }

        SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);

        Cursor cursor = null;
        try {
            PilotBannerTable table = new PilotBannerTable();
            String where;
            String[] whereArgs;
            if (StringUtils.isEmpty(sdpBizType)) {
                where = "pilot_album_id=? AND pilot_banner_status=? AND uid=? AND env=?"
                        + " AND sdp_biz_type is null";
                // The status is bound as the string "0", the value the method comment gives for
                // displayable banners.
                whereArgs = new String[]{pilotAlbumId, "0", owner.getUri(), mApi};
            } else {
                where = "pilot_album_id=? AND pilot_banner_status=? AND uid=? AND env=?"
                        + " AND sdp_biz_type=?";
                whereArgs = new String[]{pilotAlbumId, "0", owner.getUri(), mApi, sdpBizType};
            }
            // The limit "0,3" means offset 0 and at most three rows. With no ORDER BY, the query
            // does not fix which three are returned.
            cursor = db.query(table.getTableName(), null, where, whereArgs, null, null, null, "0,3");
            // An empty result skips the loop and returns the new empty list at the end of the
            // method.
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<PilotBanner> pilotBanners = new ArrayList<>();
                do {
                    PilotBanner pilotBanner = cursorToBanner(cursor);
                    if (pilotBanner != null) {
                        pilotBanners.add(pilotBanner);
                    }
                } while (cursor.moveToNext());
                return pilotBanners;
            }
        } catch (SQLException e) {
            Log.e("PilotBannerDao", "getAvailablePilotBannersById error --> ", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            PilotAlbumOperator.getInstance().closeDatabase();
        }
        return new ArrayList<>();
    }


    /**
     * 删除所有banner
     */
    public static boolean deleteAllBannersById(Context context, String pilotAlbumId
            , AlbumOwner owner, String mApi, String sdpBizType) {
        // Removes every row in scope whatever its status. insertOrUpdateBanners uses this to clear
        // the old list before reinserting.
        if (TextUtils.isEmpty(pilotAlbumId) || owner == null|| TextUtils.isEmpty(owner.getUri())
                || TextUtils.isEmpty(mApi)) {
            return false;
        }
        if (StringUtils.isEmpty(sdpBizType)) {
            sdpBizType = null;
        }

        SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);
        try {
            PilotBannerTable table = new PilotBannerTable();
            String where;
            String[] whereArgs;
            if (StringUtils.isEmpty(sdpBizType)) {
                where = "pilot_album_id=? AND uid=? AND env=?" + " AND sdp_biz_type is null";
                whereArgs = new String[]{pilotAlbumId, owner.getUri(), mApi};
            } else {
                where = "pilot_album_id=? AND uid=? AND env=?" + " AND sdp_biz_type=?";
                whereArgs = new String[]{pilotAlbumId, owner.getUri(), mApi, sdpBizType};
            }
            // delete returns the number of rows removed, which is zero or more, so the method
            // returns true whenever no SQLException occurs, even when nothing matched.
            int affectCount = db.delete(table.getTableName(), where, whereArgs);
            return affectCount >= 0;

        } catch (SQLException e) {
            Log.e("PilotBannerDao", "deleteAllBannersById error --> ", e);
        } finally {
            PilotAlbumOperator.getInstance().closeDatabase();
        }
        return false;
    }

    /**
     * 删除所有未关闭的banner
     */
    public static boolean deleteUnclosedBannersById(Context context, String pilotAlbumId
            , AlbumOwner owner, String mApi, String sdpBizType) {
        // Unlike deleteAllBannersById, this deletes only rows with status 0, so banners with any
        // other status remain.
        if (TextUtils.isEmpty(pilotAlbumId) || owner == null|| TextUtils.isEmpty(owner.getUri())
                || TextUtils.isEmpty(mApi)) {
            return false;
        }
        if (StringUtils.isEmpty(sdpBizType)) {
            sdpBizType = null;
        }

        SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);
        try {
            PilotBannerTable table = new PilotBannerTable();

            String where;
            String[] whereArgs;
            if (StringUtils.isEmpty(sdpBizType)) {
                where = "pilot_album_id=? AND uid=? AND pilot_banner_status=? AND env=?"
                        + " AND sdp_biz_type is null";
                // The argument order follows the placeholders: album ID, uid, status "0", then
                // environment.
                whereArgs = new String[]{pilotAlbumId, owner.getUri(), "0", mApi};
            } else {
                where = "pilot_album_id=? AND uid=? AND pilot_banner_status=? AND env=?"
                        + " AND sdp_biz_type=?";
                whereArgs = new String[]{pilotAlbumId, owner.getUri(), "0", mApi, sdpBizType};
            }
            int affectCount = db.delete(table.getTableName(), where, whereArgs);
            return affectCount >= 0;

        } catch (SQLException e) {
            Log.e("PilotBannerDao", "deleteUnclosedBannersById error --> ", e);
        } finally {
            PilotAlbumOperator.getInstance().closeDatabase();
        }
        return false;
    }
}
